/*
 * Supplies a Lighthouse metrics column for First Contentful Paint. extractValue reads the audit's
 * milliseconds from the LighthouseResult, and headerName labels that raw value in milliseconds.
 * localizedName, title and format present the figure in seconds through secondsLabel and
 * formatSeconds.
 */
package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.ColumnValueFormatter;
import seo.spider.columndata.ColumnValueType;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.column.BaseColumn;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnLabels;
import uk.co.mivotor.seospider.api.pagespeed.json.lighthouse.LighthouseResult;

public final class FirstContentfulPaintColumn extends BaseColumn {

    @Override
    public String localizedName() {
        return ColumnLabels.secondsLabel("First Contentful Paint");
    }

    @Override
    public String title() {
        return "First Contentful Paint Time (sec)";
    }

    @Override
    public int position() {
        return 224;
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
        // Each link of the chain is dereferenced directly, so only getMillis may yield the null
        // that @Nullable allows without a NullPointerException. The value stays in milliseconds.
        return report.getAudits().getFirstContentfulPaint().getMillis();
    }

    @Override
    public String headerName() {
        // The header carries the millisecond label, which matches the unit of the raw value from
        // extractValue rather than the seconds shown by localizedName.
        return ColumnLabels.millisecondsLabel("First Contentful Paint");
    }

    @Override
    public String format(@Nullable Object value) {
        // Display text goes through formatSeconds, while the stored value remains the millisecond
        // number from extractValue.
        return ColumnValueFormatter.formatSeconds(value);
    }
}
