/*
 * Supplies a Lighthouse metrics column for Largest Contentful Paint. It mirrors
 * FirstContentfulPaintColumn: milliseconds come out of extractValue and headerName, and seconds
 * are used in localizedName, title and format. Only the audit read and the label text differ.
 */
package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.ColumnValueFormatter;
import seo.spider.columndata.ColumnValueType;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.column.BaseColumn;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnLabels;
import uk.co.mivotor.seospider.api.pagespeed.json.lighthouse.LighthouseResult;

public final class LargestContentfulPaintColumn extends BaseColumn {

    @Override
    public String localizedName() {
        return ColumnLabels.secondsLabel("Largest Contentful Paint");
    }

    @Override
    public String title() {
        return "Largest Contentful Paint Time (sec)";
    }

    @Override
    public int position() {
        return 250;
    }

    @Override
    public PageSpeedCategory category() {
        return PageSpeedCategory.LIGHTHOUSE_METRICS;
    }

    @Override
    public ColumnValueType valueType() {
        return ColumnValueType.FLOAT;
    }

    @Nullable
    @Override
    protected Object extractValue(LighthouseResult report) {
        // getAudits and getLargestContentfulPaint are dereferenced directly, so only getMillis may
        // supply a null. The value stays in milliseconds.
        return report.getAudits().getLargestContentfulPaint().getMillis();
    }

    @Override
    public String headerName() {
        // Millisecond header for the raw value, unlike the seconds label from localizedName.
        return ColumnLabels.millisecondsLabel("Largest Contentful Paint");
    }

    @Override
    public String format(@Nullable Object value) {
        // The shown text goes through formatSeconds, and the underlying number is the millisecond
        // value from extractValue.
        return ColumnValueFormatter.formatSeconds(value);
    }
}
