package uk.co.mivotor.seospider.linkscore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import seo.spider.config.StorageMode;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.storage.IdentityStringPool;
import uk.co.mivotor.seospider.storage.StringPool;
import uk.co.mivotor.seospider.storage.dbstore.StringPoolImpl;
import uk.co.mivotor.utils.text.StyledToStringBuilder;

/**
 * Index of Link Score urls by their encoded url, and of their links by the link's target url.
 */
final class LinkScoreDatabase {

    private final Map<String, LinkScoreUrl> urlMap;
    private final Map<String, List<Link>> inboundLinks;
    private final StringPool store;

    LinkScoreDatabase(StorageMode storageMode) {
        urlMap = new HashMap<>();
        inboundLinks = new HashMap<>();
        // In DB storage mode strings are pooled through StringPoolImpl; other modes use
        // IdentityStringPool.
        store = storageMode == StorageMode.DB
                ? new StringPoolImpl()
                : new IdentityStringPool();
    }

    /**
     * Adds the given Link Score url to this database, keyed by its encoded URL. Each of its links is registered as an
     * inbound link of the link's target. The url and its links are normalised against the string pool first.
     *
     * @param linkScoreUrl the url to add
     */
    final void addUrl(LinkScoreUrl linkScoreUrl) {
        // Normalisation comes before keying, so the map keys and later lookups use the pooled
        // strings.
        linkScoreUrl.normalize(store);
        urlMap.put(linkScoreUrl.getEncodedUrl(), linkScoreUrl);
        for (var link : linkScoreUrl.getLinks()) {
            link.normalize(store);
            var target = link.getTargetUrl();
            // Inbound links are grouped by target url; a target that is not in urlMap can still
            // appear here.
            var list = inboundLinks.getOrDefault(target, new ArrayList<>());
            list.add(link);
            inboundLinks.put(target, list);
        }
    }

    final Optional<LinkScoreUrl> getUrl(final String encodedUrl) {
        return Optional.ofNullable(urlMap.get(encodedUrl));
    }

    final List<Link> getInboundLinks(final String encodedUrl) {
        // An unknown url yields an empty list rather than null.
        return inboundLinks.getOrDefault(encodedUrl, Collections.emptyList());
    }

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public final String toString() {
        return new StyledToStringBuilder("LinkScoreDatabase", this)
                .appendField("mUrlMap", urlMap)
                .appendField("mInboundLinks", inboundLinks)
                .toString();
    }
}
