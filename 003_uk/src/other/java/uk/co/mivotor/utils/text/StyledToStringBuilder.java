/*
 * Formats objects as a caller prefix followed by a multi-line field list, delegating to a
 * commons-lang ToStringBuilder that uses one shared style. With prefix "Point" and fields x=1 and
 * y=2, the output is "Point [", then one line per field indented three spaces, then "]" on its own
 * line. Each append method forwards to the wrapped builder and returns this for chaining.
 */
package uk.co.mivotor.utils.text;

import org.apache.commons.lang3.builder.StandardToStringStyle;
import org.apache.commons.lang3.builder.ToStringBuilder;

public final class StyledToStringBuilder {

    /**
     * Configured once in the static block and shared by every instance, so a change here alters
     * all output.
     */
    private static final StandardToStringStyle style;

    static {
        style = new StandardToStringStyle();
        style.setUseClassName(false);
        style.setUseIdentityHashCode(false);
        style.setContentStart(" [");
        style.setFieldSeparator(System.lineSeparator() + "   ");
        // Puts a separator before the first field as well, so every field starts on a new line.
        style.setFieldSeparatorAtStart(true);
        style.setContentEnd(System.lineSeparator() + "]");
    }

    private final String           prefix;
    private final ToStringBuilder  builder;

    public StyledToStringBuilder(final String prefix, final Object vto) {
        // The object goes to ToStringBuilder, but with the class name and identity hash turned off
        // it adds nothing visible to the text.
        builder = new ToStringBuilder(vto, style);
        this.prefix = prefix;
    }

    /**
     * No field name is given, so the value appears without a name= label.
     */
    public final StyledToStringBuilder append(int value) {
        builder.append(value);
        return this;
    }
    public final StyledToStringBuilder append(final Object object) {
        builder.append(object);
        return this;
    }

    public final StyledToStringBuilder appendBoolean(final String fieldName, final boolean value) {
        builder.append(fieldName, value);
        return this;
    }

    public final StyledToStringBuilder appendDouble(final String fieldName, final double value) {
        builder.append(fieldName, value);
        return this;
    }

    /**
     * Arrays use the style's default array format, for example {1.0,2.0}.
     */
    public final StyledToStringBuilder appendDoubles(final String fieldName, final double[] values) {
        builder.append(fieldName, values);
        return this;
    }

    public final StyledToStringBuilder appendFloat(final String fieldName, final float value) {
        builder.append(fieldName, value);
        return this;
    }

    public final StyledToStringBuilder appendInt(final String fieldName, final int value) {
        builder.append(fieldName, value);
        return this;
    }

    public final StyledToStringBuilder appendLong(final String fieldName, final long value) {
        builder.append(fieldName, value);
        return this;
    }

    public final StyledToStringBuilder appendField(final String fieldName, final Object value) {
        builder.append(fieldName, value);
        return this;
    }

    public final StyledToStringBuilder appendFields(final String fieldName, final Object[] values) {
        builder.append(fieldName, values);
        return this;
    }

    public final StyledToStringBuilder appendSuper(final String super_toString) {
        builder.appendSuper(super_toString);
        return this;
    }

    @Override
    public final String toString() {
        return prefix + builder.toString();
    }
}
