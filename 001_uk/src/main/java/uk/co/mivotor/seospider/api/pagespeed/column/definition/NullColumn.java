/*
 * Placeholder column that answers only category, with null. Every other overridden method throws
 * UnsupportedOperationException, so nothing can be rendered, filtered or extracted through it.
 */
package uk.co.mivotor.seospider.api.pagespeed.column.definition;

import javax.annotation.Nullable;
import seo.spider.columndata.ColumnValueType;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.column.Column2;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse;

public final class NullColumn implements Column2 {

    @Override
    public final ColumnValueType valueType() {
        throw new UnsupportedOperationException();
    }

    @Nullable
    @Override
    public final PageSpeedCategory category() {
        // Null is allowed here because Column2 marks category as Nullable.
        return null;
    }

    @Override
    public final String title() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final String localizedName() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final String headerName() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final int position() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean matchesFilter(final Object value, final ApiMetrics thresholds) {
        // Filtering throws instead of returning false, unlike the Column2 default, which matches
        // nothing.
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean isApplicable(final PageSpeedResponse result) {
        throw new UnsupportedOperationException();
    }

    @Nullable
    @Override
    public final Object extract(final PageSpeedResponse result) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final String format(@Nullable final Object value) {
        // toNumber is not overridden, so it keeps the Column2 default: it returns a Number
        // unchanged, or null, without throwing.
        throw new UnsupportedOperationException();
    }
}
