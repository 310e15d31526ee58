/*
 * Pairs a value with an optional dotted menu path; segments splits the path and drops blank parts.
 */
package uk.co.mivotor.utils.bg.controls;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public record MenuEntry<T>(
    String path,
    T value
)
{
    public final List<String> segments()
    {
        // Example: Colours..Warm gives [Colours, Warm]; a null path gives no segments, which
        // places the value at the top level.
        return path != null
            ? Arrays.stream(path.split("\\.")).filter(s -> !s.isBlank()).toList()
            : Collections.emptyList();
    }

    public static <T> List<MenuEntry<T>> ofValues(List<T> values)
    {
        return values.stream().map(v -> new MenuEntry<T>(null, v)).toList();
    }

    public static <T> List<T> valuesOf(List<MenuEntry<T>> entries)
    {
        return entries.stream().map(MenuEntry::value).toList();
    }
}
