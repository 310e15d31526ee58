/*
 * Column for the URL-level CrUX largest contentful paint percentile, kept as a float and shown in
 * seconds through MillisecondColumn.
 */
package uk.co.mivotor.seospider.api.pagespeed.column.definition;

import javax.annotation.Nullable;
import seo.spider.columndata.ColumnValueType;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnLabels;
import uk.co.mivotor.seospider.api.pagespeed.column.CruxColumn;
import uk.co.mivotor.seospider.api.pagespeed.column.MillisecondColumn;
import uk.co.mivotor.seospider.api.pagespeed.json.metric.LoadingExperience;

/**
 * The format and toNumber defaults from MillisecondColumn take effect because CruxColumn defines
 * neither method.
 */
public final class CruxLargestContentfulPaintColumn extends CruxColumn implements MillisecondColumn {
    @Override
    public final ColumnValueType valueType() {
        return ColumnValueType.FLOAT;
    }

    @Override
    public final String title() {
        return "CrUX Largest Contentful Paint Time (sec)";
    }

    @Override
    public final String localizedName() {
        return ColumnLabels.secondsLabel("CrUX Largest Contentful Paint");
    }

    @Override
    public final String headerName() {
        // The header names the millisecond unit of the raw value, whereas localizedName names
        // seconds, the unit toNumber produces.
        return ColumnLabels.millisecondsLabel("CrUX Largest Contentful Paint");
    }

    @Override
    public final int position() {
        return 261;
    }

    @Nullable
    @Override
    protected final Object extractCruxValue(final LoadingExperience le) {
        return le.getLcpPercentile();
    }
}
