package seo.spider.seoelements;

import java.util.HashMap;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.similarity.ConfigFileInfo;
import uk.co.mivotor.seospider.similarity.ConfigFileInfoList;
import uk.co.mivotor.seospider.similarity.SimilarUrls;

/**
 * Holds pending entries keyed by URL until they are taken.
 */
public class PendingDirectives {
    static final Logger LOGGER = LogManager.getLogger(PendingDirectives.class);

    /** Pending entries, keyed by URL. */
    private final Map<String, ConfigFileInfoList> pending = new HashMap<>();

    /** Counts additions made through {@link #add}. */
    private final NearDuplicateCounter updates = new NearDuplicateCounter();

    /** 
     * Removes and returns the entries pending for the URL; empty when none are pending.
     *
     * @param url URL to process
     */
    public final SimilarUrls take(String url) {
        // remove rather than get, so each URL's entries are handed out once; a second take returns
        // empty.
        ConfigFileInfoList urls = pending.remove(url);
        if (urls == null) {
            return new SimilarUrls();
        }

        return urls.toSimilarUrls(url);
    }

    /**
     * Adds a pending entry under the given key.
     *
     * @param nearDup key to add under
     * @param info entry to add
     */
    public final void add(String nearDup, ConfigFileInfo info) {
        // The list for a key is created on first add; later adds append to it.
        pending.computeIfAbsent(nearDup, key -> new ConfigFileInfoList()).add(info);
        updates.increment();
    }

    /** Returns true if nothing is pending. */
    public final boolean isEmpty() {
        return pending.isEmpty();
    }
}
