/*
 * Collects entries in insertion order and turns them into a SimilarUrls set for one page address.
 */
package uk.co.mivotor.seospider.g;

import java.util.ArrayList;
import java.util.List;

import uk.co.mivotor.seospider.p.id185793919;

public final class EntryList {

    private final List<id406866189> entries = new ArrayList<>();

    public final void add(final id406866189 entry) {
        entries.add(entry);
    }

    public final List<id406866189> getEntries() {
        // Returns the live backing list, so changes made by a caller also change this object.
        return entries;
    }

    /**
     * Builds one instance per entry, in list order, pairing the given address with the entry's
     * three values. An empty list gives an empty SimilarUrls.
     */
    public final SimilarUrls toSimilarUrls(final String address) {
        final SimilarUrls urls = new SimilarUrls();
        entries.forEach(entry -> {
                    final id185793919 instance =
                            new id185793919(
                                    address,
                                    entry.id1986286646(),
                                    entry.id142006137(),
                                    entry.id185793919());
                    urls.add(instance);
                }
        );
        return urls;
    }
}
