package uk.co.mivotor.seospider.storage;

import java.util.Iterator;
import java.util.Set;
import java.util.function.Predicate;

import uk.co.mivotor.seospider.data.QueueUrl;

/**
 * A queue URL set. size and total are separate counts.
 */
public interface UrlSet {

    void add(QueueUrl queueUrl);

    QueueUrl findAny(Set<String> failureCodes);

    QueueUrl get(String url);

    boolean contains(String url);

    void removeIf(Predicate<String> predicate);

    /**
     * Checks by the encoded form of the URL instead of the raw one.
     */
    boolean containsEncoded(String url);

    boolean isEmpty();

    int size();

    boolean remove(QueueUrl queueUrl);

    int total();

    Iterator<QueueUrl> iterator();
}
