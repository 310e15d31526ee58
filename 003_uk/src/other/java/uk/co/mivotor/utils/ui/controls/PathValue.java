/*
 * Pairs a value with a dotted path that names the nested submenus it belongs under.
 */
package uk.co.mivotor.utils.ui.controls;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class PathValue<T> {
    private final String path;
    private final T value;

    public PathValue(String path, T value) {
        this.path = path;
        this.value = value;
    }

    public final T getValue() {
        return value;
    }

    public final String getPath() {
        return path;
    }

    /**
     * Splits on dots and drops blank parts, so a..b. gives [a, b]; a null path gives an empty
     * list, which places the value at the top level.
     */
    public final List<String> segments() {
        return path != null ? Arrays.stream(path.split("\\.")).map(v -> v)
                .filter(part -> !part.isBlank())
                .toList() : Collections.emptyList();
    }

    /**
     * Wrapped values get null paths and so sit at the top level.
     */
    public static <T> List<PathValue<T>> wrapAll(List<T> list) {
        return list.stream().map(v -> new PathValue<>(null, v))
                .toList();
    }

    public static <T> List<T> unwrapAll(List<PathValue<T>> list) {
        return list.stream().map(PathValue::getValue)
                .toList();
    }
}
