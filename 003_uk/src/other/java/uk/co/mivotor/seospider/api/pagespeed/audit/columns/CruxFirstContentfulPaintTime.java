/*
 * Shows the CrUX first contentful paint percentile from the page's loading-experience field data
 * as a float column built on CruxAuditColumn, reading from LoadingExperience rather than from a
 * Lighthouse report. TITLE feeds a seconds label for getName and a millisecond label for getTitle,
 * while getKey keeps a fixed English key. format shows the value through formatSeconds.
 */
package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.ColumnValueFormatter;
import seo.spider.columndata.DataType;
import uk.co.mivotor.seospider.api.pagespeed.columns.ColumnFormatter;
import uk.co.mivotor.seospider.api.pagespeed.columns.CruxAuditColumn;
import uk.co.mivotor.seospider.api.pagespeed.json.loadingexperience.LoadingExperience;

/**
 * CrUX First Contentful Paint Time (sec).
 */
public final class CruxFirstContentfulPaintTime extends CruxAuditColumn {
    @Override
    public String getKey() {
        return "CrUX First Contentful Paint Time (sec)";
    }

    @Override
    public String getName() {
        return ColumnFormatter.formatSeconds(TITLE);
    }

    @Override
    public String getTitle() {
        return ColumnFormatter.formatMillis(TITLE);
    }

    @Override
    public String format(@Nullable Object value) {
        return ColumnValueFormatter.formatSeconds(value);
    }

    @Override
    public DataType getColumnType() {
        return DataType.FLOAT;
    }

    @Nullable
    @Override
    protected Object extractAudit(LoadingExperience experience) {
        // Reads the percentile straight from the loading experience; as @Nullable marks, the
        // result may be null.
        return experience.getFirstContentfulPaintPercentile();
    }

    @Override
    public int getWidth() {
        return 261;
    }

    private static final String TITLE = "CrUX First Contentful Paint";
}
