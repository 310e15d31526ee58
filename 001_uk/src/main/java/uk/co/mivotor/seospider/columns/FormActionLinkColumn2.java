/*
 * Defines a column whose series id and display name are built once, when the class loads, and
 * shared by all instances; the constructor passes the id up and getName returns the translated
 * name.
 */
package uk.co.mivotor.seospider.columns;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.ColumnBasename;
import uk.co.mivotor.utils.fields.FieldSeriesId;

/**
 * Form Action Link column series.
 */
public final class FormActionLinkColumn2 extends ColumnBasename
{
	private static final FieldSeriesId title;
	private static final String titleKey;

	static
	{
		title = new FieldSeriesId("Form Action Link");
		titleKey = Messages.translate("table.column.form_action_link.base");
	}

	public FormActionLinkColumn2()
	{
		super(title);
	}

	@Override
	public String getName()
	{
		return titleKey;
	}
}
