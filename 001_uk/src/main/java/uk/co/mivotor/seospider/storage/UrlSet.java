package uk.co.mivotor.seospider.storage;

import java.util.Iterator;
import java.util.Set;
import java.util.function.Predicate;

import uk.co.mivotor.seospider.data.QueueUrl;

/**
 * A queue URL set, bucketed by crawl depth.
 */
public interface UrlSet {

    void add(QueueUrl queueUrl);

    QueueUrl findAny(Set<String> failureCodes);

    QueueUrl get(String url);

    boolean contains(String url);

    void removeIf(Predicate<String> predicate);

    /**
     * Removes the URL from whichever depth holds it.
     */
    boolean removeKey(String url);

    boolean isEmpty();

    int size();

    /**
     * Moves a queued URL to a shallower depth.
     */
    boolean updatePriority(QueueUrl queueUrl);

    /**
     * The lowest depth that still holds URLs, 0 when nothing is queued.
     */
    int firstNonEmptyBucket();

    Iterator<QueueUrl> iterator();
}
