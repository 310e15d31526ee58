/*
 * Fills the memory-mode queue with URLs at several depths and checks that removeIf drops every
 * matching URL whatever its depth, while the rest stay queued.
 */
package uk.co.mivotor.seospider.storage.memory;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import uk.co.mivotor.seospider.data.QueueUrl;

/**
 * The memory-mode crawl queue as QueueManager prunes it when an exclude is added to a paused crawl
 * (pruneNewlyExcluded calls removeIf with the new exclusion).
 */
class BucketedItemStoreTest {

    @Test
    void removeIfDropsMatchingUrlsQueuedAtEveryDepth() {
        BucketedItemStore queue = new BucketedItemStore();
        queue.add(new QueueUrl("https://example.com/private/a", "https://example.com/", 1));
        queue.add(new QueueUrl("https://example.com/shop", "https://example.com/", 1));
        // The third argument varies from 1 to 3, so the private URLs sit at different depths and
        // removeIf has to reach past the first depth.
        queue.add(new QueueUrl("https://example.com/private/b", "https://example.com/", 2));
        queue.add(new QueueUrl("https://example.com/private/c", "https://example.com/", 3));

        // The predicate receives the URL string; three of the four queued URLs match.
        queue.removeIf(url -> url.contains("/private/"));

        assertFalse(queue.contains("https://example.com/private/a"));
        assertFalse(queue.contains("https://example.com/private/b"));
        assertFalse(queue.contains("https://example.com/private/c"));
        // The non-matching URL shares depth 1 with a removed one, which shows that removal is
        // decided per URL, not per depth.
        assertTrue(queue.contains("https://example.com/shop"));
    }
}
