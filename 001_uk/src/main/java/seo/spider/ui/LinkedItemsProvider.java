/*
 * Turns a link into a list of links by first resolving it to its current or previous version
 * through DiffResolver, then applying the supplied mapper.
 */
package seo.spider.ui;

import java.util.Collections;
import java.util.List;
import java.util.function.Function;

import seo.spider.results.CrawlContext;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.parity.DiffResolver;

final class LinkedItemsProvider implements LinkSource {
    private final CrawlContext results;
    private final Function<AbstractLink, List<Link>> mapper;

    LinkedItemsProvider(CrawlContext results, Function<AbstractLink, List<Link>> mapper) {
        this.results = results;
        this.mapper = mapper;
    }

    @Override
    public final List<Link> getLinks(AbstractLink item) {
        // The empty list is returned whenever the resolver yields null, and in that case the
        // mapper is never called.
        List<Link> result = Collections.emptyList();
        item = DiffResolver.ensureCurrent(this.results, item);
        if (item != null) {
            result = mapper.apply(item);
        }
        return result;
    }

    @Override
    public final List<Link> getEmptyLinks(AbstractLink item) {
        List<Link> result = Collections.emptyList();
        // getEmptyLinks works like getLinks but on the previous version of the item, so the same
        // mapper is applied to the other side of the diff.
        item = DiffResolver.ensurePrevious(this.results, item);
        if (item != null) {
            result = mapper.apply(item);
        }
        return result;
    }
}
