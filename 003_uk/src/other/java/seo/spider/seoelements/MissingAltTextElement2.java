/*
 * Link tracker that flags image links with no usable alt text, using the missing-alt-text issue
 * type.
 */
package seo.spider.seoelements;

import seo.spider.results.CrawlStateProvider;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.ImageLink;
import uk.co.mivotor.seospider.data.LinkOrigin;
import uk.co.mivotor.seospider.items.ScopedUrlList;
import uk.co.mivotor.seospider.storage.db.ImageIssueType;

public final class MissingAltTextElement2 extends LinkTrackerElement {
	public MissingAltTextElement2(CrawlStateProvider provider, ScopedUrlList storage) {
		super(ImageIssueType.MISSING_ALT_TEXT_TRACKER, provider, storage);
	}

	public static boolean isMissingAltText(ImageLink imageLink) {
		LinkOrigin origin;
		origin = imageLink.getOrigin();
		// Dynamically loaded images never count. Otherwise an alt text that is present but blank,
		// such as "" or "  ", counts, while an absent alt text gives false through orElse(false).
		return origin != LinkOrigin.DYNAMICALLY_LOADED
				&& (Boolean) imageLink.getAltText().map(String::isBlank).orElse(false);
	}

	@Override
	protected final boolean matchesLink(AbstractCacheableData cacr, ImageLink imageLink) {
		return isMissingAltText(imageLink);
	}
}
