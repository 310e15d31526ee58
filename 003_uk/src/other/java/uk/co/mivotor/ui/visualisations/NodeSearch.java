package uk.co.mivotor.ui.visualisations;

import java.util.Optional;

import seo.spider.spider.ContentTypeChecks;

import uk.co.mivotor.seospider.data.LinkRecord;
import uk.co.mivotor.seospider.data.StatusCodes;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.items.ScopedUrlList;

/**
 * Search nodes
 *
 */
public final class NodeSearch {

    /**
     * Determines if the node should be displayed within the visualisation.
     *
     * @param record node
     * @return valid node
     */
    public static boolean isValidNode(LinkRecord record) {
        // Only followed links qualify, and only if they are text content or blocked.
        return record.isFollow() && (ContentTypeChecks.isTextContent(record) || record.isBlocked());
    }

    /**
     * Finds a URL that should be the root node.
     * <p>
     * The first URL at a depth that:
     * <ul>
     * <li>is text content with a 2xx response, or is blocked.
     * </ul>
     * Starts at depth 0 and moves one level deeper while the URL found is blocked.
     *
     * @param taskRunner crawled URLs
     * @return URL that should best fulfill the root node's position
     * @see StatusCodes#isStatus2xx(LinkRecord)
     */
    public static Optional<AbstractCacheableData> findRootNode(ScopedUrlList taskRunner) {
        // Blocked URLs are accepted as candidates but never returned; the search goes one level
        // deeper each time a blocked URL is found.
        int lowestDepth = 0;
        Optional<AbstractCacheableData> firstValidUrl = findNodeAtDepth(lowestDepth, taskRunner);
        // Ends when a depth has no match, giving empty, even if deeper levels hold valid URLs.
        while (firstValidUrl.isPresent() && firstValidUrl.get().isBlocked()) {
            firstValidUrl = findNodeAtDepth(++lowestDepth, taskRunner);
        }
        return firstValidUrl;
    }

    private static Optional<AbstractCacheableData> findNodeAtDepth(int lowestDepth, ScopedUrlList taskRunner) {
        // findFirst returns the first match in list order, so the root depends on the order of
        // getUrls().
        return taskRunner.getUrls().stream()
                .filter(url -> url.getDepth() == lowestDepth)
                .filter(link -> (ContentTypeChecks.isTextContent(link) && StatusCodes.isStatus2xx(link)) || link.isBlocked())
                .findFirst();
    }

}
