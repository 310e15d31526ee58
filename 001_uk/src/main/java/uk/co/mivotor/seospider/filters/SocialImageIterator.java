/*
 * Walks every page in the crawl controller's done map, one page per hasMoreItems call, and adds
 * each page to social-image report lists based on the crawled images that its OG_IMAGE and
 * TWITTER_IMAGE tags point to. This happens only for pages that the owning SocialElementFilter
 * accepts and that config allows. For those pages, RecordQuery supplies the image URLs and each
 * URL found in the crawl session contributes keys from SocialElementFilter.getFilterKeys.
 */
package uk.co.mivotor.seospider.filters;

import java.util.Collection;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.SeoElementTab;

import uk.co.mivotor.seospider.progress.AbstractSingleProgressableTask;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.SocialMetaTag2;
import uk.co.mivotor.seospider.storage.db.FilterKeyType;

final class SocialImageIterator extends AbstractSingleProgressableTask {
    private final Map<String, AbstractLink> pages;
    private final Iterator<AbstractLink> pageIterator;
    private SocialElementFilter owner;

    SocialImageIterator(SocialElementFilter filter) {
        super(filter.crawler.getCrawlSession(), FilterKeyType.POST_CRAWL_ANALYSIS);
        this.owner = Objects.requireNonNull(filter);
        pages = owner.crawler.getCrawlSession().getCrawlController().getDoneMap();
        pageIterator = pages.values().iterator();
    }

    @Override
    public final int getTotalCount() {
        // Counts every page in the map, including pages skipped by accepts or config, so progress
        // moves forward once per page visited.
        return pages.size();
    }

    @Override
    public final boolean hasMoreItems() {
        // Each call handles at most one page, and the return value says whether another one
        // remains, so the caller stops after the last page has been handled.
        if (pageIterator.hasNext()) {
            final AbstractLink page = pageIterator.next();
            if (owner.accepts(page) && owner.isAllowedByConfig(page)) {
                RecordQuery query = new RecordQuery(page.getSocialMetaTags());

                // determine if we can track down the social image
                addLinks(page, query.resolvedUrls(SocialMetaTag2.OG_IMAGE), SocialElementFilter.ogImageKeys);
                addLinks(page, query.resolvedUrls(SocialMetaTag2.TWITTER_IMAGE), SocialElementFilter.xImageKeys);
            }
        }

        return pageIterator.hasNext();
    }

    @Override
    public final void cancel() {
        // no-op
    }

    @Override
    public final String getTitle() {
        return SeoElementTab.SOCIAL.getLocalizedName();
    }

    @Override
    public final String getName() {
        return SeoElementTab.SOCIAL.getDevName();
    }

    private void addLinks(AbstractLink page, Collection<String> ogImages, FilterKeyGroup filterGroup) {
        // An EnumSet collects the keys, so a key matched by several images adds the page only
        // once; image URLs not found in the crawl session contribute nothing.
        final Set<SeoElementFilterKey> filterKeys = EnumSet.noneOf(SeoElementFilterKey.class);
        for (String image : ogImages) {
            final AbstractLink abstractLink;
            if ((abstractLink = this.owner.crawler.getCrawlSession().getUrl(image)) != null) {
                filterKeys.addAll(SocialElementFilter.getFilterKeys(abstractLink, filterGroup));
            }
        }

        filterKeys.forEach(key -> owner.getCurrentList(key).addToSegments(page));
    }
}
