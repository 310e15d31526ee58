/*
 * Collects similar-URL entries and turns them into a SimilarUrls in insertion order. Every detail
 * shares the given source URL and pairs it with one entry's URL, similarity and indexability.
 */
package uk.co.mivotor.seospider.similarity;

import java.util.ArrayList;
import java.util.List;

import uk.co.mivotor.seospider.similarity2.DuplicateContentDetails;

public final class SimilarUrlsBuilder {

    private final List<SimilarUrlEntry> entries = new ArrayList<>();

    public final void add(SimilarUrlEntry entry) {
        this.entries.add(entry);
    }

    /**
     * Returns the live list, so additions made through it are included by build.
     */
    public final List<SimilarUrlEntry> getEntries() {
        return this.entries;
    }

    public final SimilarUrls build(String url) {
        final SimilarUrls similarUrls = new SimilarUrls();
        entries.forEach(entry -> similarUrls.addInstance(new DuplicateContentDetails(url, entry.getUrl(),  entry.getSimilarity(), entry.getIndexability())));
        return similarUrls;
    }
}
