/*
 * Defines a diagnostics column giving the byte savings reported by the unused-CSS-rules audit of a
 * LighthouseResult as an int, displayed through the digital-storage formatter.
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

public final class ReduceUnusedCssSavingsColumn extends BaseColumn {

    @Nullable
    @Override
    protected Object extractValue(LighthouseResult report) {
        // The chain from audits to the unused CSS rules audit, its details and the savings bytes
        // is dereferenced without null checks; getSavingsBytesAsInt does the int conversion.
        return report.getAudits()
                .getUnusedCssRules()
                .details()
                .getSavingsBytesAsInt();
    }

    @Override
    public PageSpeedCategory category() {
        return PageSpeedCategory.DIAGNOSTICS;
    }

    @Override
    public String title() {
        return "Reduce Unused CSS Savings";
    }

    @Override
    public String localizedName() {
        // The translation key speaks of removing unused CSS while the title says reduce, so a
        // search for one wording will miss the other.
        return Messages.translate("pagespeed.column.remove_unused_css");
    }

    @Override
    public String headerName() {
        // Adds ColumnUnit.BYTES to the same translated label that localizedName returns without a
        // unit.
        return ColumnLabels.build(Messages.translate("pagespeed.column.remove_unused_css"), null, ColumnUnit.BYTES);
    }

    @Override
    public ColumnValueType valueType() {
        return ColumnValueType.INT;
    }

    @Override
    public int position() {
        return 237;
    }

    @Override
    public String format(@Nullable Object value) {
        // Cell text is formatted by formatDigitalStorage rather than shown as a raw byte count.
        return ColumnValueFormatter.formatDigitalStorage(value);
    }
}
