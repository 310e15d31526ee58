package uk.co.mivotor.utils.utils;

import java.util.function.Supplier;

public final class Values {

    // If I am not "null" use the value from the supplier
    public static <T> T getOrElse(T value, Supplier<T> supplier) {
        return value != null ?  value : supplier.get();
    }

    // Floats and doubles go through the shared number formatter
    public static String toDisplayString(Object value) {
        // Returns null for null input; it does not return the string "null".
        if (value == null) {
            return null;
        }
        if (value instanceof Float || value instanceof Double) {
            return NumberFormat.USER.format(value);
        }
        return value.toString();
    }
}
