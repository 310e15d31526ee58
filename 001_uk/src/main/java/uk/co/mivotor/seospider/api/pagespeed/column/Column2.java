/*
 * Contract for one PageSpeed result column: it names and places the column, says whether a
 * response applies, pulls the raw value and turns that value into text or a number. The defaults
 * give a filter that matches nothing and plain formatting.
 */
package uk.co.mivotor.seospider.api.pagespeed.column;

import javax.annotation.Nullable;
import seo.spider.columndata.ColumnFormatter;
import seo.spider.columndata.ColumnValueType;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse;

public interface Column2 {

    ColumnValueType valueType();

    @Nullable
    PageSpeedCategory category();

    String title();

    String localizedName();

    /**
     * The header falls back to the display name unless a column overrides it, for example to add a
     * unit.
     */
    default String headerName() {
        return localizedName();
    }

    int position();

    default boolean matchesFilter(final Object value, final ApiMetrics thresholds) {
        return false;
    }

    default boolean isApplicable(final PageSpeedResponse result) {
        return true;
    }

    @Nullable
    Object extract(final PageSpeedResponse result);

    default String format(@Nullable final Object value) {
        return ColumnFormatter.format(value);
    }

    @Nullable
    default Number toNumber(@Nullable final Object value) {
        // Non-numeric values give null, including null and strings; an Integer 92 comes back
        // unchanged.
        return value instanceof Number n ? n : null;
    }

}
