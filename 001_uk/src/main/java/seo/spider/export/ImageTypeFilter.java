package seo.spider.export;

import static seo.spider.reports.ElementType2.*;

import java.util.EnumSet;

import seo.spider.reports.ElementFilterBase;
import seo.spider.reports.LinkDirection;
import seo.spider.reports.LinkType2;
import seo.spider.seoelements.SeoElementFilterKey;

/**
 * Incorrectly sized images report. Unlike ImagesSizeFilter, which passes every link type, only
 * LinkType2.IMAGE links qualify here, and rows are inlinks.
 */
public final class ImageTypeFilter extends ElementFilterBase
{

	public ImageTypeFilter()
	{
		// Only IMAGE resources qualify; columns cover real, attribute and display dimensions plus
		// potential savings.
		super(SeoElementFilterKey.IMAGES_INCORRECTLY_SIZED_IMAGES, EnumSet.of(TYPE, SOURCE, SOURCE_SEGMENTS, DESTINATION, DESTINATION_SEGMENTS, ALT_TEXT, ALT_TEXT_LENGTH,
			PATH_TYPE, LINK_PATH, LINK_POSITION, LINK_ORIGIN, SIZE_BYTES, IMAGES_REAL_DIMENSIONS, IMAGES_ATTRIBUTE_DIMENSIONS, IMAGES_DISPLAY_DIMENSIONS, IMAGES_POTENTIAL_SAVINGS), EnumSet.of(LinkType2.IMAGE));
	}

	@Override
	protected final String getMessageKey()
	{
		return "report.incorrectly_sized_images.title";
	}

	@Override
	public final LinkDirection getDirection()
	{
		// Rows are inlinks, listed per linking source.
		return LinkDirection.INLINKS;
	}
}
