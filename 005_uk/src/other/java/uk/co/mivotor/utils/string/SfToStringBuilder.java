/*
 * Wraps the commons-lang ToStringBuilder with one shared style, so object descriptions show a
 * caller-chosen name followed by one field per line. Every append overload forwards to the wrapped
 * builder and returns this for chaining, and toString prefixes the name. For the name Point with
 * append("x", 1).append("y", 2), the text is Point [, then the indented lines x=1 and y=2, then ]
 * on its own line.
 */
package uk.co.mivotor.utils.string;

import org.apache.commons.lang3.builder.StandardToStringStyle;
import org.apache.commons.lang3.builder.ToStringBuilder;

public final class SfToStringBuilder
{

    /**
     * Printed in place of the class name, which the style leaves out.
     */
    private final String name;

    /**
     * One per instance, built around the described object.
     */
    private final ToStringBuilder builder;

    /**
     * Shared by every instance and set up once in the static block below, so changing it changes
     * all output.
     */
    private static final StandardToStringStyle STYLE = new StandardToStringStyle();

    static
    {
        // Class name and identity hash are left out, so the output depends only on the name and
        // the appended values.
        STYLE.setUseClassName(false);
        STYLE.setUseIdentityHashCode(false);
        STYLE.setContentStart(" [");
        // Each value starts on a new line indented three spaces; with the separator placed at the
        // start, the first value does too.
        STYLE.setFieldSeparator(System.lineSeparator() + "   ");
        STYLE.setFieldSeparatorAtStart(true);
        // The closing bracket sits on its own line. System.lineSeparator makes the line breaks
        // match the platform.
        STYLE.setContentEnd(System.lineSeparator() + "]");

    }

    /**
     * The object is only handed to ToStringBuilder; tostringName is what labels the output.
     */
    public SfToStringBuilder(final String tostringName, final Object object)
    {
        builder = new ToStringBuilder(object, STYLE);
        name = tostringName;
    }

    /**
     * Overloads without a field name add the bare value, so that line shows just true or false.
     */
    public SfToStringBuilder append(final boolean value)
    {
        builder.append(value);
        return this;
    }

    /**
     * Arrays print in the style's array form, such as {true,false}.
     */
    public SfToStringBuilder append(final boolean[] array)
    {
        builder.append(array);
        return this;
    }

    public SfToStringBuilder append(final byte value)
    {
        builder.append(value);
        return this;
    }

    public SfToStringBuilder append(final byte[] array)
    {
        builder.append(array);
        return this;
    }

    public SfToStringBuilder append(final char value)
    {
        builder.append(value);
        return this;
    }

    /**
     * A char array prints element by element, like other arrays, not as a string.
     */
    public SfToStringBuilder append(final char[] array)
    {
        builder.append(array);
        return this;
    }

    public SfToStringBuilder append(final double value)
    {
        builder.append(value);
        return this;
    }

    public SfToStringBuilder append(final double[] array)
    {
        builder.append(array);
        return this;
    }

    public SfToStringBuilder append(final float value)
    {
        builder.append(value);
        return this;
    }

    public SfToStringBuilder append(final float[] array)
    {
        builder.append(array);
        return this;
    }

    public SfToStringBuilder append(final int value)
    {
        builder.append(value);
        return this;
    }

    public SfToStringBuilder append(final int[] array)
    {
        builder.append(array);
        return this;
    }

    public SfToStringBuilder append(final long value)
    {
        builder.append(value);
        return this;
    }

    public SfToStringBuilder append(final long[] array)
    {
        builder.append(array);
        return this;
    }

    /**
     * A null object prints the style's null text, <null>.
     */
    public SfToStringBuilder append(final Object obj)
    {
        builder.append(obj);
        return this;
    }

    public SfToStringBuilder append(final Object[] array)
    {
        builder.append(array);
        return this;
    }

    public SfToStringBuilder append(final short value)
    {
        builder.append(value);
        return this;
    }

    public SfToStringBuilder append(final short[] array)
    {
        builder.append(array);
        return this;
    }

    /**
     * Overloads with a field name print fieldName=value on their own line.
     */
    public SfToStringBuilder append(final String fieldName, final boolean value)
    {
        builder.append(fieldName, value);
        return this;
    }

    public SfToStringBuilder append(final String fieldName, final boolean[] array)
    {
        builder.append(fieldName, array);
        return this;
    }

    /**
     * With fullDetail false, the style prints a size summary such as <size=3> instead of the
     * elements.
     */
    public SfToStringBuilder append(final String fieldName, final boolean[] array, final boolean fullDetail)
    {
        builder.append(fieldName, array, fullDetail);
        return this;
    }

    public SfToStringBuilder append(final String fieldName, final byte value)
    {
        builder.append(fieldName, value);
        return this;
    }

    public SfToStringBuilder append(final String fieldName, final byte[] array)
    {
        builder.append(fieldName, array);
        return this;
    }

    public SfToStringBuilder append(final String fieldName, final byte[] array, final boolean fullDetail)
    {
        builder.append(fieldName, array, fullDetail);
        return this;
    }

    public SfToStringBuilder append(final String fieldName, final char value)
    {
        builder.append(fieldName, value);
        return this;
    }

    public SfToStringBuilder append(final String fieldName, final char[] array)
    {
        builder.append(fieldName, array);
        return this;
    }

    public SfToStringBuilder append(final String fieldName, final char[] array, final boolean fullDetail)
    {
        builder.append(fieldName, array, fullDetail);
        return this;
    }

    public SfToStringBuilder append(final String fieldName, final double value)
    {
        builder.append(fieldName, value);
        return this;
    }

    public SfToStringBuilder append(final String fieldName, final double[] array)
    {
        builder.append(fieldName, array);
        return this;
    }

    public SfToStringBuilder append(final String fieldName, final double[] array, final boolean fullDetail)
    {
        builder.append(fieldName, array, fullDetail);
        return this;
    }

    public SfToStringBuilder append(final String fieldName, final float value)
    {
        builder.append(fieldName, value);
        return this;
    }

    public SfToStringBuilder append(final String fieldName, final float[] array)
    {
        builder.append(fieldName, array);
        return this;
    }

    public SfToStringBuilder append(final String fieldName, final float[] array, final boolean fullDetail)
    {
        builder.append(fieldName, array, fullDetail);
        return this;
    }

    public SfToStringBuilder append(final String fieldName, final int value)
    {
        builder.append(fieldName, value);
        return this;
    }

    public SfToStringBuilder append(final String fieldName, final int[] array)
    {
        builder.append(fieldName, array);
        return this;
    }

    public SfToStringBuilder append(final String fieldName, final int[] array, final boolean fullDetail)
    {
        builder.append(fieldName, array, fullDetail);
        return this;
    }

    public SfToStringBuilder append(final String fieldName, final long value)
    {
        builder.append(fieldName, value);
        return this;
    }

    public SfToStringBuilder append(final String fieldName, final long[] array)
    {
        builder.append(fieldName, array);
        return this;
    }

    public SfToStringBuilder append(final String fieldName, final long[] array, final boolean fullDetail)
    {
        builder.append(fieldName, array, fullDetail);
        return this;
    }

    public SfToStringBuilder append(final String fieldName, final Object obj)
    {
        builder.append(fieldName, obj);
        return this;
    }

    /**
     * With fullDetail false, the style prints a short summary naming the object's class instead of
     * the object's own toString.
     */
    public SfToStringBuilder append(final String fieldName, final Object obj, final boolean fullDetail)
    {
        builder.append(fieldName, obj, fullDetail);
        return this;
    }

    public SfToStringBuilder append(final String fieldName, final Object[] array)
    {
        builder.append(fieldName, array);
        return this;
    }

    public SfToStringBuilder append(final String fieldName, final Object[] array, final boolean fullDetail)
    {
        builder.append(fieldName, array, fullDetail);
        return this;
    }

    public SfToStringBuilder append(final String fieldName, final short value)
    {
        builder.append(fieldName, value);
        return this;
    }

    public SfToStringBuilder append(final String fieldName, final short[] array)
    {
        builder.append(fieldName, array);
        return this;
    }

    public SfToStringBuilder append(final String fieldName, final short[] array, final boolean fullDetail)
    {
        builder.append(fieldName, array, fullDetail);
        return this;
    }

    /**
     * Copies only the text between the style's content start and end markers, so a superclass
     * string built by another SfToStringBuilder merges its fields into this one; null adds
     * nothing.
     */
    public SfToStringBuilder appendSuper(final String toString)
    {
        builder.appendSuper(toString);
        return this;
    }

    @Override
    public String toString()
    {
        // Concatenated directly, so the content start " [" supplies the space after the name. A
        // null described object makes ToStringBuilder print its null text instead of the fields.
        return name + builder.toString();
    }

}
