/*
 * Defines a ColumnFilter for the incorrectly-sized-images key that applies only to image links and
 * is listed on the inlinks tab.
 */
package seo.spider.reports;

import java.util.EnumSet;

import seo.spider.seoelements.SeoElementFilterKey;

public final class IncorrectlySizedImagesFilter extends ColumnFilter
{
	public IncorrectlySizedImagesFilter()
	{
		// Besides the link and segment columns, the set includes size in bytes, the real,
		// attribute and display dimensions, and potential savings, so an image's sizes appear side
		// by side.
		super(SeoElementFilterKey.IMAGES_INCORRECTLY_SIZED_IMAGES,
			EnumSet.of(
				InlinkRecord.TYPE,
				InlinkRecord.SOURCE,
				InlinkRecord.SOURCE_SEGMENTS,
				InlinkRecord.DESTINATION,
				InlinkRecord.DESTINATION_SEGMENTS,
				InlinkRecord.ALT_TEXT,
				InlinkRecord.ALT_TEXT_LENGTH,
				InlinkRecord.PATH_TYPE,
				InlinkRecord.LINK_PATH,
				InlinkRecord.LINK_POSITION,
				InlinkRecord.LINK_ORIGIN,
				InlinkRecord.SIZE_BYTES,
				InlinkRecord.IMAGES_REAL_DIMENSIONS,
				InlinkRecord.IMAGES_ATTRIBUTE_DIMENSIONS,
				InlinkRecord.IMAGES_DISPLAY_DIMENSIONS,
				InlinkRecord.IMAGES_POTENTIAL_SAVINGS
			),
			EnumSet.of(LinkReportType.IMAGE));
	}

	@Override
	protected final String getLabelKey()
	{
		return "report.incorrectly_sized_images.title";
	}

	@Override
	public final LinkDirection getTab()
	{
		return LinkDirection.INLINKS;
	}
}
