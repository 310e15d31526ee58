/*
 * Base for bulk-export filters whose rows come straight from the precomputed filter result for
 * their key. extractLinks asks the crawl results for that key's URL list on the side that diffType
 * maps to. It returns the list as an unmodifiable view. Here matches accepts every link and
 * isEnabled is true, so a subclass narrows or disables itself only by overriding them. The
 * constructors chain from key-only, to chosen link types, to explicit columns.
 */
package seo.spider.reports;

import java.util.Collections;
import java.util.List;

import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.parity.DiffResolver;
import uk.co.mivotor.utils.progress.InterruptibleCheck;

public abstract class ElementFilterBase extends SeoElementFilter2 {

    protected ElementFilterBase(SeoElementFilterKey key,
                                java.util.EnumSet<ElementType2> elementTypes,
                                java.util.EnumSet<LinkType2> linkTypes) {
        super(key, elementTypes, linkTypes);
    }

    /**
     * Supplies the default column set, which includes crawlability, for the given link types.
     */
    protected ElementFilterBase(SeoElementFilterKey key,
                                java.util.EnumSet<LinkType2> linkTypes) {
        this(key,
                java.util.EnumSet.of(ElementType2.TYPE, ElementType2.SOURCE, ElementType2.SOURCE_SEGMENTS,
                        ElementType2.DESTINATION, ElementType2.DESTINATION_SEGMENTS, ElementType2.SIZE_BYTES,
                        ElementType2.ALT_TEXT, ElementType2.TITLE, ElementType2.ANCHOR,
                        ElementType2.STATUS_CODE, ElementType2.STATUS, ElementType2.CRAWLABILITY,
                        ElementType2.FOLLOW, ElementType2.TARGET, ElementType2.REL,
                        ElementType2.PATH_TYPE, ElementType2.LINK_PATH, ElementType2.LINK_POSITION,
                        ElementType2.LINK_ORIGIN),
                linkTypes);
    }

    /**
     * Key-only form: default columns and every link type.
     */
    protected ElementFilterBase(SeoElementFilterKey key) {
        this(key, java.util.EnumSet.allOf(LinkType2.class));
    }

    /**
     * The list is wrapped, not copied, so callers cannot change it through this view. The results'
     * segment count is always passed as the first argument.
     */
    @Override
    public List<AbstractLink> extractLinks(CrawlSessionResults results, DiffType diffType, InterruptibleCheck check) {
        return Collections.unmodifiableList(
                results.getFilterResult(
                        results.getSegmentCount(),
                        DiffResolver.toSeoElementSide(diffType),
                        key
                ).urls()
        );
    }

    @Override
    public boolean matches(CrawlSessionResults results, DiffType diffType, Link link) {
        // we've already filtered according to the key
        return true;
    }

    /**
     * Subclasses such as the uncrawlable-links filter override this to return false.
     */
    @Override
    public boolean isEnabled() {
        return true;
    }
}
