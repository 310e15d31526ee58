/*
 * Implements MetricColumn with no working column behaviour: getGroup returns null and each other
 * method throws UnsupportedOperationException. Code holding this instance must call nothing but
 * getGroup, or be ready to catch the exception.
 */
package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.DataType;
import uk.co.mivotor.seospider.api.metrics.ApiMetrics;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.columns.MetricColumn;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse;

public final class UnsupportedColumn implements MetricColumn {

    @Nullable
    @Override
    public PageSpeedCategory getGroup() {
        // Null is the only answer given without throwing, as the @Nullable on this override
        // permits, so callers that group columns must handle a null group.
        return null;
    }

    @Override
    public String getKey() {
        // Key, name, type, title, width, matching, acceptance, extraction and formatting all
        // throw, so this class cannot be rendered or filtered as a column.
        throw new UnsupportedOperationException();
    }

    @Override
    public String getName() {
        throw new UnsupportedOperationException();
    }

    @Override
    public DataType getColumnType() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getTitle() {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getWidth() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean matches(
            final Object value,
            final ApiMetrics metrics) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean accepts(final PageSpeedResponse psi) {
        throw new UnsupportedOperationException();
    }

    @Nullable
    @Override
    public Object extract(final PageSpeedResponse psi) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String format(@Nullable final Object value) {
        throw new UnsupportedOperationException();
    }
}
