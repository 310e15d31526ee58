/*
 * Fills the image dimensions cell: computeValue turns the dimensions of the row's image source
 * into text, matching the String value type.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.ImageDimensions;
import uk.co.mivotor.seospider.data.ImageInfo;
import uk.co.mivotor.seospider.i18n.Messages;

/**
 * Implements 'Image Dimensions'
 */
public final class ImageDimensionsColumn extends AbstractColumnData
{

	private static String titleKey = Messages.translate("table.column.image_dimensions");

	public ImageDimensionsColumn()
	{
		super("Image Dimensions", titleKey, 200);
	}

	@Override
	public Class<?> getValueType()
	{
		return String.class;
	}

	/**
	 * Null when the row has no image source; otherwise the dimensions' toString.
	 */
	@Override
	protected Object computeValue(AbstractLink row)
	{
		// Each map step runs only when the step before gave a value, so a missing source or null
		// dimensions both end in null.
		return row.getImageSource().map(ImageInfo::getDimensions).map(ImageDimensions::toString).orElse(null);
	}

}
