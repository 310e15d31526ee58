/*
 * Defines a float column for the page-level CrUX First Contentful Paint percentile, marked with
 * the MillisecondColumn interface. ColumnLabels builds two labels from the same base text. The
 * display name is labelled in seconds and the header name in milliseconds.
 */
package uk.co.mivotor.seospider.api.pagespeed.column.definition;

import javax.annotation.Nullable;

import seo.spider.columndata.ColumnValueType;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnLabels;
import uk.co.mivotor.seospider.api.pagespeed.column.CruxColumn;
import uk.co.mivotor.seospider.api.pagespeed.column.MillisecondColumn;
import uk.co.mivotor.seospider.api.pagespeed.json.metric.LoadingExperience;

public final class CruxFcpColumn extends CruxColumn implements MillisecondColumn {

    @Override
    public final ColumnValueType valueType() {
        return ColumnValueType.FLOAT;
    }

    @Override
    public final String title() {
        return "CrUX First Contentful Paint Time (sec)";
    }

    @Override
    public final String localizedName() {
        return ColumnLabels.secondsLabel("CrUX First Contentful Paint");
    }

    @Override
    public final String headerName() {
        return ColumnLabels.millisecondsLabel("CrUX First Contentful Paint");
    }

    @Override
    public final int position() {
        return 261;
    }

    @Nullable @Override
    protected final Object extractCruxValue(LoadingExperience cruxData) {
        return cruxData.getFcpPercentile();
    }
}
