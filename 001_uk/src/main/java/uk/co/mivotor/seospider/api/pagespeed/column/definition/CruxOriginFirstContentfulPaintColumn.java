/*
 * Defines a floating-point column holding the origin-level CrUX First Contentful Paint percentile.
 * It builds on the origin CrUX base class and is marked as a millisecond column. One metric name
 * yields two labels: a milliseconds header and a seconds display name, which matches the "(sec)"
 * title.
 */
package uk.co.mivotor.seospider.api.pagespeed.column.definition;

import javax.annotation.Nullable;

import seo.spider.columndata.ColumnValueType;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnLabels;
import uk.co.mivotor.seospider.api.pagespeed.column.CruxOriginColumn;
import uk.co.mivotor.seospider.api.pagespeed.column.MillisecondColumn;
import uk.co.mivotor.seospider.api.pagespeed.json.metric.LoadingExperience;

public final class CruxOriginFirstContentfulPaintColumn extends CruxOriginColumn implements MillisecondColumn {

    @Override
    public ColumnValueType valueType() {
        return ColumnValueType.FLOAT;
    }

    @Override
    public String title() {
        return "CrUX Origin First Contentful Paint Time (sec)";
    }

    @Override
    public int position() {
        return 301;
    }

    @Override
    protected @Nullable Object extractCruxValue(LoadingExperience loadingExperience) {
        // Returns the raw percentile from the loading experience; this method does no unit
        // conversion.
        return loadingExperience.getFcpPercentile();
    }

    @Override
    public String headerName() {
        // The header is labelled in milliseconds, while the display name below is labelled in
        // seconds.
        return ColumnLabels.millisecondsLabel("CrUX Origin First Contentful Paint");
    }

    @Override
    public String localizedName() {
        return ColumnLabels.secondsLabel("CrUX Origin First Contentful Paint");
    }
}
