/*
 * Shows the meta description taken from the meta tags of the link's secondary data as a text
 * column. Unlike the counting columns, it makes no configuration check before reading the tags.
 */
package uk.co.mivotor.seospider.columns;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.MetaFilters;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.FieldId;

public final class JsMetaDescriptionColumn extends BaseColumn {
	private static FieldId label = new FieldId("JS Meta Description");
	private static String columnKey = Messages.translate("table.column.js_metadescription");

	private static String jsMetaDescription(AbstractLink link) {
		// What is returned when no description tag exists is decided by the MetaFilters helper,
		// not by this column.
		return MetaFilters.getDescription(link.getSecondary().getMetaTags());
	}

	public JsMetaDescriptionColumn() {
		super(label, columnKey);
	}

	@Override
	public boolean isNumeric() {
		return false;
	}

	@Override
	public int getWidth() {
		return 198;
	}

	@Override
	public Object extractValue(AbstractLink link) {
		return jsMetaDescription(link);
	}

	@Override
	public Object computeValue(Object item) {
		// Same lookup as extractValue, with the row cast to AbstractLink.
		return jsMetaDescription((AbstractLink) item);
	}
}
