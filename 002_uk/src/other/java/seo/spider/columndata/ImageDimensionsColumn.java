/*
 * Supplies a String column showing an image's dimensions as text, taken from the page item's
 * optional image data. The value is null when that optional is empty.
 */
package seo.spider.columndata;

public final class ImageDimensionsColumn extends id406866189
{
	/**
	 * The translated description is looked up once and shared by every instance.
	 */
	private static String description = uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.image_dimensions");

	public ImageDimensionsColumn()
	{
		super("Image Dimensions",
				description,
				/*sizePixels*/
				200);
	}

	@Override
	public final Class<?> id1986286646()
	{
		return String.class;
	}
	
	@Override
	protected final Object id1986286646(final uk.co.mivotor.seospider.data.id995128248 cachedPageItem)
	{
		// Each map step runs only when a value is present; an empty optional falls through to
		// orElse(null).
		return cachedPageItem.id1426977862()
				.map(uk.co.mivotor.seospider.data.id733702327::id1986286646)
				.map(uk.co.mivotor.seospider.data.id1730246999::toString)
				.orElse(null);
	}
}
