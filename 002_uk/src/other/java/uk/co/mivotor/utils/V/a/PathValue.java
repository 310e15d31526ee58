package uk.co.mivotor.utils.V.a;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Associates an optional 'path' with a value.
 */
public final class PathValue<T> {

    /**
     * An optional dot delimited key this value is nested under.
     *
     * <p>Using level-2 as an example: {@code level-0.level-1.level-2}
     */
    private final String path;

    private final T value;

    public PathValue(final String path, final T value) {
        this.path = path;
        this.value = value;
    }

    public final T getValue() {
        return value;
    }

    public final String getPath() {
        return path;
    }

    /** Safe split of path by '.' returns a list without blank segments */
    public final List<String> segments() {
        // For example, "a..b." gives [a, b], and a null path gives an empty list.
        return path != null
                ? Arrays.stream(path.split("\\.")).map(p -> p).filter(s -> !s.isBlank()).toList()
                : Collections.emptyList();
    }

    /** Wraps given values in a wrapper that doesn't have a parent */
    public static <T> List<PathValue<T>> wrap(final List<T> values) {
        // Each wrapped value gets a null path, so segments() returns an empty list for it.
        return values.stream().map(s -> new PathValue<>(null, s)).toList();
    }

    /** Unwrap the given list of values into their raw {@code T} instance */
    public static <T> List<T> unwrap(final List<PathValue<T>> values) {
        return values.stream().map(PathValue::getValue).toList();
    }
}
