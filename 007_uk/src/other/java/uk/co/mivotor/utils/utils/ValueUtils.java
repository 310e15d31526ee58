/*
 * Static helpers for supplying a default when a value is null and for turning values into strings.
 */
package uk.co.mivotor.utils.utils;

import java.util.function.Supplier;

/**
 * {@link ValueUtils} provides the utility methods for properties
 *
 */
public final class ValueUtils
{

    /**
     * retriever is called only when supplied is null, so the default is never computed otherwise.
     */
    public static <T> T orElseGet(final T supplied, final Supplier<T> retriever)
    {
        T value;

        if (supplied != null)
        {
            value = supplied;
        }
        else
        {
            value = retriever.get();
        }

        return value;
    }

    public static String asString(final Object obj)
    {
        String str;

        if (obj == null)
        {
            // Null input stays null rather than becoming the text "null".
            str = null;
        }
        else if (obj.getClass() == Float.class || obj.getClass() == Double.class)
        {
            // Only exact Float and Double objects use this formatter; other numbers fall through
            // to toString().
            str = id1767757419.id222405990.format(obj);
        }
        else
        {
            str = obj.toString();
        }

        return str;
    }

}
