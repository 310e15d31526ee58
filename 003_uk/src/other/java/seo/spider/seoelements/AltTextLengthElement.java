package seo.spider.seoelements;

import seo.spider.results.CrawlStateProvider;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.ImageLink;
import uk.co.mivotor.seospider.items.ScopedUrlList;
import uk.co.mivotor.seospider.storage.db.ImageIssueType;

/**
 * This class will keep track of image URLs whose alt text length is longer than the configured character limit.
 * 
 *
 */
public final class AltTextLengthElement extends ImageIssueElement {
    /** Back reference to the provider. */
    private final CrawlStateProvider provider;

    /**
     * Constructs an {@link AltTextLengthElement} with the required fields
     * initialised. 
     * @param provider the back reference.
     * @param urlSet the list managed by this element.
     */
    public AltTextLengthElement(final CrawlStateProvider provider, final ScopedUrlList urlSet) {
        super(ImageIssueType.ALT_TEXT_OVER_X_CHARACTERS_TRACKER, provider, urlSet);
        this.provider = provider;
    }

    @Override
    protected final boolean isOverLimit(final AbstractCacheableData cacheableData, final ImageLink imageLink) {
        // Surrounding whitespace is trimmed before the length is compared. The limit is exclusive,
        // so with a limit of 100, 101 characters is over it. A missing alt text never counts as
        // over the limit.
        return imageLink.getAltText().map(it -> it.trim().length() > provider.getConfig().getFilterWatermark().getAltTextMaxLength()).orElse(false);
    }

}
