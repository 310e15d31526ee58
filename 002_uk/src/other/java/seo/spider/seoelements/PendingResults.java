/*
 * Groups items under string placeholders until each placeholder's group is taken out once. add
 * creates the holder for a placeholder on first use and appends to it; take removes the holder and
 * builds its result with the placeholder.
 */
package seo.spider.seoelements;

import java.util.HashMap;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class PendingResults {
    static final Logger LOG = LogManager.getLogger(PendingResults.class);

    private final Map<String, uk.co.mivotor.seospider.g.id> pending = new HashMap<>();
    private final id851702265 counter = new id851702265();

    public final uk.co.mivotor.seospider.g.id234677204 take(final String placeholder) {
        final uk.co.mivotor.seospider.g.id result = pending.remove(placeholder);
        // an unknown or already taken placeholder yields an empty result
        if (result == null) {
            return new uk.co.mivotor.seospider.g.id234677204();
        }
        return result.id1986286646(placeholder);
    }

    public final void add(final String placeholder, final uk.co.mivotor.seospider.similarity.ConfigFileInfo positionAware) {

        pending.computeIfAbsent(placeholder, p->new uk.co.mivotor.seospider.g.id())
                .id1986286646(positionAware);

        // The counter is bumped on every add, including repeats of the same placeholder.
        counter.id1986286646();

    }

    /**
     * Reflects only placeholders not yet taken, not the counter.
     */
    public final boolean isEmpty() {
        return pending.isEmpty();
    }
}
