package seo.spider.spider;

import java.util.Comparator;

/**
 * Orders {@link InitialQueueUrl} instances by their url.
 *
 */
final class UrlComparator implements Comparator<InitialQueueUrl> {
    @Override
    public int compare(InitialQueueUrl o1, InitialQueueUrl o2) {
        // The identity check returns 0 without reading the url; otherwise ordering follows the
        // natural compareTo of url, so a null url fails here.
        return o1 == o2 ? 0 : o1.url.compareTo(o2.url);
    }
}
