/*
 * Mixin for columns whose raw values are milliseconds: formatting goes through formatSeconds, and
 * numeric output is scaled to seconds.
 */
package uk.co.mivotor.seospider.api.pagespeed.column;

import javax.annotation.Nullable;
import seo.spider.columndata.ColumnFormatter;

public interface MillisecondColumn extends Column2 {

    @Override
    default String format(@Nullable final Object value) {
        return ColumnFormatter.formatSeconds(value);
    }

    // Raw values are milliseconds; expose them as seconds.
    @Nullable
    @Override
    default Number toNumber(@Nullable final Object value) {
        // For example, 2500 becomes 2.5f; non-numbers give null.
        return value instanceof Number n ? (n.floatValue() / 1000f) : null;
    }
}
