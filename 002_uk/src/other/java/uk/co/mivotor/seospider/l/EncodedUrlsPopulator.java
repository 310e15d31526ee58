package uk.co.mivotor.seospider.l;

/**
 * Functional interface that populates the map of encoded URLs from a
 * {@link seo.spider.spider.id2019801722}.
 */
@FunctionalInterface
public interface EncodedUrlsPopulator {
    /**
     * Implementations receive the crawler whose encoded URLs map is to be filled; the interface
     * fixes no rule about empty or repeated calls.
     */
    void populateEncodedUrlsMap(seo.spider.spider.QueueManager crawler);
}
