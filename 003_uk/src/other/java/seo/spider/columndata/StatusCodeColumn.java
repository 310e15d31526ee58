/*
 * Fills an integer column with each row's status code, which computeValue reads straight from the
 * row under the translated status code title.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;

/**
 * Implements 'Status Code'
 */
public final class StatusCodeColumn extends AbstractColumnData
{

	public StatusCodeColumn()
	{
		super("Status Code", Messages.translate("table.column.status_code"), 100);
	}

	@Override
	public Class<?> getValueType()
	{
		return Integer.class;
	}

	@Override
	protected Object computeValue(AbstractLink row)
	{
		return row.getStatusCode();
	}
}
