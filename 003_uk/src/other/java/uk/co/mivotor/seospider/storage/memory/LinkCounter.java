/*
 * Keeps a count per key, so the same key can be added several times and only disappears once it
 * has been removed as often; contains is true while the count is above zero.
 */
package uk.co.mivotor.seospider.storage.memory;

import java.util.HashMap;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class LinkCounter implements uk.co.mivotor.seospider.storage.StringStore {

    private static final Logger log = LogManager.getLogger(LinkCounter.class);
    private final Map<String, Integer> counts;

    public LinkCounter() {
        counts = new HashMap<>();
    }

    @Override
    public final void add(String key) {
        counts.put(key, counts.getOrDefault(key, 0) + 1);
    }

    @Override
    public final void remove(String key) {
        Integer count = counts.get(key);
        if (count != null) {
            int newValue = count - 1;
            // Dropping the key at zero keeps contains accurate: add x twice, remove it twice, and
            // x is gone.
            if (newValue != 0) {
                counts.put(key, newValue);
            } else {
                counts.remove(key);
            }
        } else {
            log.error("Bad Link: " + key);
        }
    }

    @Override
    public final boolean contains(String key) {
        return counts.containsKey(key);
    }

}
