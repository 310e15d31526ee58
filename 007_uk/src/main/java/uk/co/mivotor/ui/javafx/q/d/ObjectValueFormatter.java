/*
 * A column-type visitor that turns a raw cell value into a display Object. A column type's accept
 * calls one visit method, which stores a lambda in formatter; format then applies that lambda. So
 * accept must run before format for each new type. Most types go through the column property's
 * value post-processor; timestamps and enums are formatted directly.
 */
package uk.co.mivotor.ui.javafx.q.d;

import java.util.function.UnaryOperator;

import uk.co.mivotor.analyser.column.AbstractColumnType;
import uk.co.mivotor.analyser.column.BooleanColumnType;
import uk.co.mivotor.analyser.column.DoubleColumnType;
import uk.co.mivotor.analyser.column.EnumColumnType;
import uk.co.mivotor.analyser.column.IntegerColumnType;
import uk.co.mivotor.analyser.column.LongColumnType;
import uk.co.mivotor.analyser.column.StringColumnType;
import uk.co.mivotor.analyser.column.TimestampColumnType;
import uk.co.mivotor.analyser.column.ColumnTypeVisitor;
import uk.co.mivotor.analyser.project.config.FrontEndConfig;
import uk.co.mivotor.utils.utils.DateTimeUtils;

public class ObjectValueFormatter implements ColumnTypeVisitor {
    private final FrontEndConfig config;
    /**
     * Until any visit runs, format returns an empty string for every input.
     */
    private UnaryOperator<Object> formatter = (value) -> "";

    public ObjectValueFormatter(final FrontEndConfig config) {
        this.config = config;
    }

    public final Object format(final Object value) {
        return formatter.apply(value);
    }

    public final void visit(final StringColumnType columnType) {
        formatter = value -> format(columnType, value);
    }

    public final void visit(final IntegerColumnType columnType) {
        formatter = value -> format(columnType, value);
    }

    public final void visit(final LongColumnType columnType) {
        formatter = value -> format(columnType, value);
    }

    public final void visit(final TimestampColumnType columnType) {
        // The value must be a Long; any other Number fails the cast. It is formatted in the time
        // zone from the front-end date range config.
        formatter = value -> DateTimeUtils.formatDateTime(((Long)value).longValue(), config.getDateRangeConfig().getTimeZone());
    }

    public final void visit(final DoubleColumnType columnType) {
        formatter = value -> format(columnType, value);
    }

    public final void visit(final BooleanColumnType columnType) {
        formatter = value -> format(columnType, value);
    }

    @Override
    public final void visitNull() {
        // The assertion only fires with assertions enabled. Otherwise visitNull leaves the
        // previous formatter in place.
        assert false : "TypeVisitor should never have a NullColumnType";
    }

    public final void visit(final EnumColumnType columnType) {
        // The value must be an Integer, which is passed to the enum type's lookup.
        formatter = value -> columnType.lookup(((Integer)value).intValue());
    }

    /**
     * Shared by the string, integer, long, double and boolean visits, which all defer to the
     * post-processor with the same config.
     */
    private <S extends AbstractColumnType> Object format(final S columnType, final Object value) {
        return columnType.getColumnProperty().getValuePostProcessor().process(value, config);
    }
}
