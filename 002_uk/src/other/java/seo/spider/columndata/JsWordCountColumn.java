/*
 * Integer column showing a count read from the item's JavaScript-related record.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.id995128248;

/**
 * <p>
 * Column for showing word count data for JavaScript
 * </p>
 */
public final class JsWordCountColumn extends id406866189
{

	private static String TITLE = uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.js_word_count");

	/**
	 * Constructor.
	 */
	public JsWordCountColumn()
	{
		super("JS Word Count", TITLE, 166);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Class<?> id1986286646()
	{
		return Integer.class;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected Object id1986286646(final id995128248 dataItem)
	{
		// A boolean read through the item's config path gates the value. When it is false the cell
		// gets null instead of a number, so the column shows blank rather than zero.
		boolean isEnabled = dataItem.id1986286646().id1432038781().id142006137().id1524435892();

		if (isEnabled)
		{
			return dataItem.id234677204().id1986286646();
		}
		else
		{
			return null;
		}
	}
}
