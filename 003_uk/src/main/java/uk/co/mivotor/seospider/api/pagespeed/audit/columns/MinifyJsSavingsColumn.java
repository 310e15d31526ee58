/*
 * Supplies a diagnostics column with the bytes that minifying JavaScript would save, taken as an
 * int from the details of the unminified-JavaScript audit. localizedName and headerName share one
 * translated key, and the header adds ColumnUnit.BYTES. format shows the number as a storage size.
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

public final class MinifyJsSavingsColumn extends BaseColumn {

    @Override
    public String localizedName() {
        return Messages.translate("pagespeed.column.minify_js");
    }

    @Override
    public String title() {
        return "Minify JavaScript Savings";
    }

    @Override
    public int position() {
        return 211;
    }

    @Override
    public PageSpeedCategory category() {
        return PageSpeedCategory.DIAGNOSTICS;
    }

    @Override
    public ColumnValueType valueType() {
        return ColumnValueType.INT;
    }

    @Nullable
    @Override
    protected Object extractValue(LighthouseResult report) {
        // Savings are read through details() and getSavingsBytesAsInt, so the value handed on is
        // already an int, matching the INT valueType.
        return report.getAudits().getUnminifiedJavascript().details().getSavingsBytesAsInt();
    }

    @Override
    public String headerName() {
        // Uses the same key as localizedName with ColumnUnit.BYTES and no category passed to
        // ColumnLabels.build, where TotalSizeSavingsColumn uses bytesLabel instead.
        return ColumnLabels.build(Messages.translate("pagespeed.column.minify_js"), null, ColumnUnit.BYTES);
    }

    @Override
    public String format(@Nullable Object value) {
        // Affects the displayed text only, and the stored value stays the raw byte count.
        return ColumnValueFormatter.formatDigitalStorage(value);
    }
}
