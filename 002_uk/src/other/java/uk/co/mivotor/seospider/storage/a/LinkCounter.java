/*
 * Keeps a reference count per address in a plain HashMap: id1986286646 adds one, id142006137 takes
 * one away and drops the entry at zero, and id185793919 reports whether any count remains. A
 * HashMap is not thread-safe, so concurrent callers need outside locking.
 */
package uk.co.mivotor.seospider.storage.a;

import java.util.HashMap;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class LinkCounter implements uk.co.mivotor.seospider.storage.id185793919 {

    private static final Logger logger = LogManager.getLogger(LinkCounter.class);

    private final Map<String, Integer> counts;

    public LinkCounter() {
        counts = new HashMap<>();
    }

    @Override
    public final void id1986286646(final String address) {
        final Integer count = counts.getOrDefault(address, 0);
        counts.put(address, count + 1);
    }

    @Override
    public final void id142006137(final String address) {
        final Integer count = counts.get(address);
        if (count != null) {
            final int newCount = count - 1;
            // Dropping the entry at zero keeps id185793919 true only for positive counts; for
            // example two adds followed by two removes leave no entry.
            if (newCount != 0) {
                counts.put(address, newCount);
            } else {
                counts.remove(address);
            }
        } else {
            // A decrement with no matching count is logged and otherwise ignored, so counts never
            // go below one.
            logger.error("Bad Link: " + address);
        }
    }

    @Override
    public final boolean id185793919(final String address) {
        return counts.containsKey(address);
    }
}
