/*
 * Flags image links whose alt text, once trimmed, is longer than the configured maximum. It
 * reports them under the alt-text-over-limit tracker, using the inherited link handling.
 */
package seo.spider.seoelements;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.ImageLink;
import uk.co.mivotor.seospider.storage.db.TrackerType;
import uk.co.mivotor.seospider.urllist.UrlListView;
import seo.spider.results.CrawlContext;

public final class AltTextLengthFilter
		extends AbstractLinkHandler
{
	/**
	 * Kept so that shouldReport reads the current maximum from the config on every call.
	 */
	private final CrawlContext results;

	public AltTextLengthFilter(CrawlContext results, UrlListView urlListView)
	{
		super(TrackerType.ALT_TEXT_OVER_X_CHARACTERS_TRACKER, results, urlListView);
		this.results = results;
	}

	public static boolean isAltTextOverLimit(ImageLink image, int configLimit)
	{
		// Surrounding spaces are not counted. With a limit of 100, trimmed alt text of 101
		// characters gives true, exactly 100 gives false, and no alt text gives false.
		return image.getAltText().map(alt -> alt.trim().length() > configLimit).orElse(false);
	}

	@Override
	protected final boolean shouldReport(AbstractLink link, ImageLink image)
	{
		return isAltTextOverLimit(image, results.getConfigState().getFilterWatermarkConfig().getImageAltTextMaxCharacters());
	}
}
