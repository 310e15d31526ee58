package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.ColumnValueFormatter;
import seo.spider.columndata.DataType;
import uk.co.mivotor.seospider.api.pagespeed.columns.ColumnFormatter;
import uk.co.mivotor.seospider.api.pagespeed.columns.CruxValueColumn;
import uk.co.mivotor.seospider.api.pagespeed.json.loadingexperience.LoadingExperience;

/**
 * CrUX Origin Largest Contentful Paint Time (sec)
 */
public final class CruxOriginLcpTimeColumn extends CruxValueColumn {

    /**
     * The name says seconds for display, and the title says milliseconds, the unit of the raw
     * percentile.
     */
    @Override
    public String getKey() {
        return "CrUX Origin Largest Contentful Paint Time (sec)";
    }

    @Override
    public String getName() {
        return ColumnFormatter.formatSeconds("CrUX Origin Largest Contentful Paint");
    }

    @Override
    public String getTitle() {
        return ColumnFormatter.formatMillis("CrUX Origin Largest Contentful Paint");
    }

    @Override
    public int getWidth() {
        return 300;
    }

    @Override
    public DataType getColumnType() {
        return DataType.FLOAT;
    }

    /**
     * The raw value is the origin LCP percentile in milliseconds; it is null when the field data
     * has no such metric.
     */
    @Nullable
    @Override
    protected Object extractValue(LoadingExperience le) {
        return le.getLargestContentfulPaintPercentile();
    }

    /**
     * Only the display changes to seconds; the stored value stays in milliseconds.
     */
    @Override
    public String format(@Nullable Object value) {
        return ColumnValueFormatter.formatSeconds(value);
    }
}
