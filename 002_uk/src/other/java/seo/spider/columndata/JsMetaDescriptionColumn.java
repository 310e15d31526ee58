/*
 * String column showing a value looked up statically from the id of the data item's
 * JavaScript-related record. Its title comes from a translation key.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.id615660173;
import uk.co.mivotor.seospider.data.id995128248;

/**
 * <p>
 * Column for showing the meta description found for JavaScript
 * </p>
 */
public final class JsMetaDescriptionColumn extends id406866189
{

	private static String TITLE = uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.js_metadescription");

	/**
	 * Constructor.
	 */
	public JsMetaDescriptionColumn()
	{
		super("JS MetaDescription", TITLE, 198);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Class<?> id1986286646()
	{
		return String.class;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected Object id1986286646(final id995128248 dataItem)
	{
		// The whole value depends on that record's id; no config flag gates it, unlike the
		// word-count column.
		return id615660173.id142006137(dataItem.id234677204().id());
	}
}
