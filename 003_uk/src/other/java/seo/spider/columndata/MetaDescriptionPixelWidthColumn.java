package seo.spider.columndata;

import java.util.List;

import seo.spider.serp.AbstractSerpPanel;
import seo.spider.serp.SerpLayouts;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.MetaTag;
import uk.co.mivotor.seospider.i18n.Messages;

/**
 * MetaDescriptionPixelWidth column.
 */
public final class MetaDescriptionPixelWidthColumn extends MetaDescriptionColumn
{

	private final int columnIndex;
	private final AbstractSerpPanel pixelWidthCalculator;

	/**
	 * Constructs a new {@link MetaDescriptionPixelWidthColumn} column.
	 *
	 * @param columnNumber user friendly column number
	 */
	public MetaDescriptionPixelWidthColumn( int columnNumber, boolean isRegexMetaDescription )
	{
		// Takes a 1-based column number; the label for number 1 is "Meta Description 1 Pixel
		// Width".
		super(
				buildLabel( columnNumber ),
				Messages.translate( "table.column.meta_description_pixel_width", columnNumber ),
				Messages.translate( "table.column.meta_description_pixel_width.base" ),
				170,
				isRegexMetaDescription
		);
		// Converts to a 0-based index into the item's meta tags.
		this.columnIndex = columnNumber - 1;
		// Each column creates its own default SERP layout, used only to measure text width.
		this.pixelWidthCalculator = SerpLayouts.createDefaultLayout();
	}

	/**
	 * Generates the nominal column name for the index.
	 *
	 * @param columnNumber 1 based column number
	 * @return column name
	 */
	public static String buildLabel( int columnNumber )
	{
		return "Meta Description " + columnNumber + " Pixel Width";
	}

	@Override
	public Class<?> getValueType()
	{
		return Integer.class;
	}

	/**
	 * Populates the pixel width for the meta description attached to an item.
	 *
	 * @param item item to populate pixel width for
	 * @return pixel width of matching meta description
	 */
	@Override
	protected Object computeValue( AbstractLink item )
	{
		Object value = null;

		// Stays null when meta descriptions are not stored, which keeps "not crawled" apart from
		// "missing".
		if ( item.getOwner().getSpiderConfig().getCrawlConfig().isStoreMetaDescriptions() )
		{
			// 0 when stored but this row has fewer descriptions than the column number.
			value = 0;
			List<MetaTag> metaDescriptions = item.getCssLinks();
			if ( columnIndex < metaDescriptions.size() )
			{
				MetaTag metaDescription = metaDescriptions.get( columnIndex );
				value = pixelWidthCalculator.getDescriptionField().measure( metaDescription.getContent() );
			}
		}
		return value;
	}
}
