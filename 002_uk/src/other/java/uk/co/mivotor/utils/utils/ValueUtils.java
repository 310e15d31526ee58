package uk.co.mivotor.utils.utils;

import java.util.function.Supplier;

import javax.annotation.Nullable;

/**
 * Contains common utils for handling values.
 *
 */
public final class ValueUtils {
    public static <T> T orElseGet(@Nullable T pValue, Supplier<T> pSupplier) {
        // The supplier is called only when the value is null.
        return pValue != null ? pValue : pSupplier.get();
    }

    /**
     * Most fields should use this util if turning its value into a string for display, as that will ensure all the
     * output is consistent wherever shown. Use {@link Object#toString()} instead for stuff like debugging.
     */
    public static String toDisplayString(Object pObject) {
        if (pObject == null) {
            // Null input gives null back, not an empty string.
            return null;
        } else {
            Class<?> clazz = pObject.getClass();
            // Only exact Float and Double classes are formatted; other Number types use toString.
            return (clazz != Float.class && clazz != Double.class ? pObject.toString() : NumberFormats.id.format(pObject));
        }
    }
}
