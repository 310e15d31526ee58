/*
 * Collects task names and name-to-value pairs and hands both to LoadResult.of when build is
 * called.
 */
package uk.co.mivotor.seospider.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Small helper builder to produce a {@link LoadResult} */
public final class TaskBatch {
    private final List<String> names = new ArrayList<>();
    /**
     * Insertion-ordered, so a repeated name replaces its value but keeps its first position.
     */
    private final Map<String, String> values = new LinkedHashMap<>();
    /**
     * Counted per batch: the first unnamed task becomes "Unnamed task #1", the next "Unnamed task
     * #2".
     */
    private int unnamedCount = 0;

    public void addName(String name) {
        names.add(name);
    }

    public void addTask(String name, String value) {
        if (name == null || name.isEmpty()) {
            name = "Unnamed task #" + (++unnamedCount);
        }
        values.put(name, value);
    }

    public LoadResult build() {
        return LoadResult.of(names, values);
    }
}
