/*
 * Names the "HTML Meta Robots" column series by passing its series id to ColumnBasename and
 * returning a translated base title as the name.
 */
package uk.co.mivotor.seospider.columns;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.ColumnBasename;
import uk.co.mivotor.utils.fields.FieldSeriesId;

public final class HtmlMetaRobotsColumn extends ColumnBasename
{
	private static final FieldSeriesId column = new FieldSeriesId("HTML Meta Robots");

	/**
	 * Translated once when the class is initialised; getName returns this stored value every time.
	 */
	private static final String baseTitle = Messages.translate("table.column.meta_robots.base");

	public HtmlMetaRobotsColumn()
	{
		super(column);
	}

	@Override
	public String getName()
	{
		return baseTitle;
	}
}
