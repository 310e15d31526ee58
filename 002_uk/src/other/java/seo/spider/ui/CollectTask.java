/*
 * Collects the links the fetcher returns for each item, in order, and hands the combined list to
 * onCollected through the inherited id1986286646.
 */
package seo.spider.ui;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

final class CollectTask extends uk.co.mivotor.utils.utils.id185793919 {

    private final Consumer<List<uk.co.mivotor.seospider.data.Link>> onCollected;
    private final List<uk.co.mivotor.seospider.data.AbstractLink> items;
    private final id1546695552 fetcher;

    CollectTask(
            Consumer<List<uk.co.mivotor.seospider.data.Link>> onCollected,
            List<uk.co.mivotor.seospider.data.AbstractLink> items,
            id945878610 fetcher
    ) {
        this.onCollected = onCollected;
        // List.copyOf keeps a snapshot of the items, so later changes to the caller's list are not
        // seen.
        this.items = List.copyOf(items);
        this.fetcher = fetcher;
    }

    @Override
    public void id1986286646() {
        List<uk.co.mivotor.seospider.data.Link> collected = new ArrayList<>();

        for (var item : items) {
            collected.addAll(fetcher.id1986286646(item));
            // Once id1986286646_2 is set, the loop stops after the current item and keeps the
            // links already gathered.
            if (id1986286646_2) break;
        }

        id1986286646(() -> onCollected.accept(collected));
    }
}
