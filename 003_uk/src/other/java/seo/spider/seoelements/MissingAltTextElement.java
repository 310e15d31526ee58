package seo.spider.seoelements;

import seo.spider.results.CrawlStateProvider;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.ImageLink;
import uk.co.mivotor.seospider.data.LinkOrigin;
import uk.co.mivotor.seospider.items.ScopedUrlList;
import uk.co.mivotor.seospider.storage.db.ImageIssueType;

/**
 * Keeps track of image URLs that are missing alt text, where applicable.
 *
 */
public final class MissingAltTextElement extends ImageIssueElement {
    /**
     * Creates an image missing alt text element.
     *
     * @param context the back reference.
     * @param urlSet      the list managed by this element.
     */
    public MissingAltTextElement(final CrawlStateProvider context, final ScopedUrlList urlSet) {
        super(ImageIssueType.MISSING_ALT_ATTRIBUTE_TRACKER, context, urlSet);
    }

    /**
     * Determines whether the given image is missing an alt text.
     *
     * @param imageLink the image.
     * @return {@code true} if the image is missing alt text.
     */
    public static boolean isMissingAlt(final ImageLink imageLink) {
        LinkOrigin origin = imageLink.getOrigin();
        // Dynamically loaded images are never reported as missing alt text.
        boolean isAnyKindOfNonStandardImage = origin == LinkOrigin.DYNAMICALLY_LOADED;
        // Only an absent alt value counts as missing. An empty alt string still holds a value, so
        // it does not count.
        return !isAnyKindOfNonStandardImage && imageLink.getAltText().isEmpty();
    }

    @Override
    protected final boolean isOverLimit(final AbstractCacheableData cacheableData, final ImageLink imageLink) {
        return isMissingAlt(imageLink);
    }
}
