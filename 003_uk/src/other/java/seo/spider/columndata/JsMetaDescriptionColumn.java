/*
 * Column that shows, as a String, the meta description that MetaFilters picks from a link's
 * secondary meta tags.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.MetaFilters;
import uk.co.mivotor.seospider.i18n.Messages;

/**
 * The metatag description from the current page's DOM
 * 
 *
 */
public final class JsMetaDescriptionColumn extends AbstractColumnData {

	/**
	 * Resolved once at class initialisation and passed to every instance as the display text.
	 */
	private static String headerName = Messages.translate("table.column.js_metadescription");

	/**
	 * Constructor
	 */
	public JsMetaDescriptionColumn() {
		super("JS MetaDescription", headerName, 198);
	}

	@Override
	public final Class<?> getValueType() {
		return String.class;
	}

	@Override
	protected final Object computeValue(AbstractLink data) {
		return MetaFilters.getDescription(data.getSecondary().getMetaTags());
	}

}
