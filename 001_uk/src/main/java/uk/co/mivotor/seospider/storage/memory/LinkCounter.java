/*
 * Counts how many times each URL has been added, so a URL stays contained until it has been
 * removed as many times as it was added.
 */
package uk.co.mivotor.seospider.storage.memory;

import java.util.HashMap;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.storage.KeySet;

public class LinkCounter implements KeySet {
    private static final Logger logger = LogManager.getLogger(LinkCounter.class);

    /** url --> count */
    private final Map<String, Integer> counts;

    public LinkCounter() {
        this.counts = new HashMap<>();
    }

    @Override
    public final void add(String item) {
        Integer ret = this.counts.getOrDefault(item, 0);
        this.counts.put(item, ret + 1);
    }

    @Override
    public final void remove(String item) {
        Integer i = this.counts.get(item);
        if (i != null) {
            // For example, after two adds the count is 2. One remove leaves 1, and the URL is
            // still contained; a second remove deletes the entry.
            int ret = i - 1;
            if (ret == 0) {
                this.counts.remove(item);
            } else {
                this.counts.put(item, ret);
            }
        } else {
            // Removing a URL that has no count only logs the error and changes nothing.
            logger.error("Bad Link: " + item);
        }
    }

    @Override
    public final boolean contains(String item) {
        return this.counts.containsKey(item);
    }
}
