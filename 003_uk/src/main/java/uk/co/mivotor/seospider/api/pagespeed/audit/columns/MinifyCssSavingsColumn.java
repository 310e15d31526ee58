/*
 * Defines a diagnostics column giving the byte savings reported by the unminified-CSS audit of a
 * LighthouseResult, read as an int via getSavingsBytesAsInt. Cell text goes through the
 * digital-storage formatter, and the header label adds the BYTES unit to the translated name.
 */
package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.ColumnValueFormatter;
import seo.spider.columndata.ColumnValueType;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.column.BaseColumn;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnLabels;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnUnit;
import uk.co.mivotor.seospider.api.pagespeed.json.lighthouse.LighthouseResult;
import uk.co.mivotor.seospider.i18n.Messages;

public final class MinifyCssSavingsColumn extends BaseColumn {

    @Nullable
    @Override
    protected Object extractValue(LighthouseResult report) {
        // The path runs from audits to the unminified CSS audit, its details, then the savings as
        // an int; each step is dereferenced directly, so all must be non-null.
        return report.getAudits()
                .getUnminifiedCss()
                .details()
                .getSavingsBytesAsInt();
    }

    @Override
    public PageSpeedCategory category() {
        return PageSpeedCategory.DIAGNOSTICS;
    }

    @Override
    public String title() {
        return "Minify CSS Savings";
    }

    @Override
    public String localizedName() {
        return Messages.translate("pagespeed.column.minify_css");
    }

    @Override
    public String headerName() {
        // Reuses the translation key of localizedName and adds only ColumnUnit.BYTES, so changing
        // the key means changing both methods.
        return ColumnLabels.build(Messages.translate("pagespeed.column.minify_css"), null, ColumnUnit.BYTES);
    }

    @Override
    public ColumnValueType valueType() {
        return ColumnValueType.INT;
    }

    @Override
    public int position() {
        return 174;
    }

    @Override
    public String format(@Nullable Object value) {
        return ColumnValueFormatter.formatDigitalStorage(value);
    }
}
