package seo.spider.export;

import static seo.spider.reports.ElementType2.*;

import java.util.EnumSet;

import seo.spider.reports.AbstractLinkFilter;
import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import seo.spider.seoelements.MissingImageTitleRule;
import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.data.ImageLink;
import uk.co.mivotor.seospider.data.Link;

/**
 * Reports image links that MissingImageTitleRule.isValidLink accepts, under the missing image
 * title key.
 */
public final class ImagesFileSizeFilter extends AbstractLinkFilter
{
	public ImagesFileSizeFilter()
	{
		super(SeoElementFilterKey.IMAGES_MISSING_IMAGE_TITLE, EnumSet.of(SOURCE, SOURCE_SEGMENTS, DESTINATION, DESTINATION_SEGMENTS, ALT_TEXT, TITLE));
	}

	@Override
	protected final String getMessageKey()
	{
		return "report.images_missing_image_title.title";
	}

	/**
	 * Data is looked up by the link's encoded source, not its destination, for the diff type
	 * queried.
	 */
	@Override
	public final boolean matches(CrawlSessionResults results, DiffType queryType, Link link)
	{
		// Non-image links never match; an image link is checked against its secondary's data for
		// the given diff type.
		return link instanceof ImageLink imageLink && MissingImageTitleRule.isValidLink(results.getData(imageLink.getEncodedSource(), queryType), imageLink);
	}
}
