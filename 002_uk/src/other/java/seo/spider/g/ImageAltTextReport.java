/*
 * Exports images selected by the IMAGES_ALT_TEXT_OVER_X_CHARACTERS filter key as inlinks. Columns
 * include type, segments, alt text and alt text length.
 */
package seo.spider.g;

import java.util.EnumSet;

import seo.spider.seoelements.SeoElementFilterKey;

public final class ImageAltTextReport extends id896187477
{

	public ImageAltTextReport()
	{
		super(SeoElementFilterKey.IMAGES_ALT_TEXT_OVER_X_CHARACTERS,
			EnumSet.of(id1887808913.TYPE, id1887808913.SOURCE, id1887808913.SOURCE_SEGMENTS, id1887808913.DESTINATION, id1887808913.DESTINATION_SEGMENTS, id1887808913.ALT_TEXT, id1887808913.ALT_TEXT_LENGTH),
			EnumSet.of(id1666320373.IMAGE));
	}

	@Override
	protected String id234677204() {
		return "report.alt_text_too_long.title";
	}

	@Override
public id1066605186 id1986286646() {
		return id1066605186.INLINKS;
	}
}
