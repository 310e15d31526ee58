package uk.co.mivotor.seospider.storage;

import java.util.Iterator;
import java.util.function.Predicate;

import uk.co.mivotor.seospider.data.QueueURL;

/**
 * Set of queued crawl URLs that can be polled like a queue and tested or filtered by encoded URL.
 * It also offers size, a total count and iteration.
 */
public interface UrlSet
{
    void add(final QueueURL url);
    QueueURL poll();
    boolean contains(final String encodedUrl);
    void removeIf(final Predicate<String> predicate);
    boolean containsUrl(final String encodedUrl);
    boolean isEmpty();
    int size();
    boolean remove(final QueueURL url);
    int getTotalCount();
    Iterator<QueueURL> iterator();
}
