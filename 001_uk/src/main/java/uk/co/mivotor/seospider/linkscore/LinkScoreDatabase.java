package uk.co.mivotor.seospider.linkscore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import seo.spider.config.StorageMode;

import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.storage.IdentityNormaliser;
import uk.co.mivotor.seospider.storage.Normaliser;
import uk.co.mivotor.seospider.storage.memory.StringPool;
import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

/**
 * A database of {@link LinkScoreUrl} and {@link Link} that can be queried.
 * Urls and links are normalised with the {@link Normaliser} when added.
 */
final class LinkScoreDatabase {
    private final Normaliser storage;
    private final Map<String, LinkScoreUrl> urlMap = new HashMap<>();
    private final Map<String, List<Link>> inboundLinks = new HashMap<>();

    /**
     * Create a new instance of a {@link LinkScoreDatabase}.
     *
     * @param storageMode the storage mode
     */
    LinkScoreDatabase(StorageMode storageMode) {
        // DB storage mode normalises values through StringPool; every other mode keeps them
        // unchanged.
        storage = storageMode == StorageMode.DB ?
                new StringPool() : new IdentityNormaliser();
    }

    final void addUrl(LinkScoreUrl url) {
        // The url is normalised before it is stored, so urlMap keys and lookups use normalised
        // values.
        url.rewrite(storage);

        urlMap.put(url.getUrl(), url);
        // build in-link list
        url.getLinks().forEach((link) -> {
            link.normalise(storage);
            var fromUrl = link.getElementPath();
            var links = inboundLinks.getOrDefault(fromUrl, new ArrayList<>());
            links.add(link);
            inboundLinks.put(fromUrl, links);
        });
    }

    final Optional<LinkScoreUrl> findUrl(String url) {
        return Optional.ofNullable(urlMap.get(url));
    }

    final List<Link> getInboundLinks(String url) {
        // An unknown url gives an empty list, not null.
        return inboundLinks.getOrDefault(url, Collections.emptyList());
    }

    @Override
    public final String toString() {
        return new PrefixedToStringBuilder(LinkScoreDatabase.class.getSimpleName(), this)
                .append("mUrlMap", urlMap)
                .append("mInboundLinks", inboundLinks)
                .toString();
    }
}
