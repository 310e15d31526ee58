/*
 * Defines a CrUX column on the CruxAuditColumn API for the LCP percentile from a
 * LoadingExperience, typed FLOAT and rendered through ColumnValueFormatter.formatSeconds.
 */
package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.ColumnValueFormatter;
import seo.spider.columndata.DataType;
import uk.co.mivotor.seospider.api.pagespeed.columns.ColumnFormatter;
import uk.co.mivotor.seospider.api.pagespeed.columns.CruxAuditColumn;
import uk.co.mivotor.seospider.api.pagespeed.json.loadingexperience.LoadingExperience;

public final class CruxLargestContentfulPaintTimeColumn extends CruxAuditColumn {

    @Nullable
    @Override
    protected Object extractAudit(LoadingExperience loadingExperience) {
        return loadingExperience.getLargestContentfulPaintPercentile();
    }

    @Override
    public String getKey() {
        return "CrUX Largest Contentful Paint Time (sec)";
    }

    @Override
    public String getName() {
        // getName and getTitle build their text from the same English phrase with different
        // ColumnFormatter helpers: format alone for the name, formatMillis for the title.
        return ColumnFormatter.format("CrUX Largest Contentful Paint");
    }

    @Override
    public DataType getColumnType() {
        return DataType.FLOAT;
    }

    @Override
    public String getTitle() {
        return ColumnFormatter.formatMillis("CrUX Largest Contentful Paint");
    }

    @Override
    public int getWidth() {
        return 261;
    }

    @Override
    public String format(@Nullable Object value) {
        // Cell text comes from formatSeconds, matching the "(sec)" in the key; value may be null.
        return ColumnValueFormatter.formatSeconds(value);
    }
}
