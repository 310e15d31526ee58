package uk.co.mivotor.utils.utils;

import java.util.function.Supplier;

/**
 * Utils which work on N-object types
 */
public final class ObjectUtils
{
    public static <T> T defaultIfNull(final T value, final Supplier<T> supplier)
    {
        // The supplier is called only when value is null.
        return value != null ? value : supplier.get();
    }

    /**
     * Converts an object to a string, using our existing NumberFormat for locales
     * if the object happens to be a double or float type.
     *
     * @param object Object to convert to string (could be a float, double, string etc.)
     */
    public static String toDisplayString(final Object object)
    {
        if (null == object)
        {
            return null;
        }

        final Class objClass = object.getClass();

        // This is an exact class match, so primitive wrappers are matched and other Number types
        // use toString.
        if (objClass == Float.class || objClass == Double.class)
        {
            return (NumberFormats.DECIMAL_FORMAT.format(object));
        }

        return object.toString();
    }
}
