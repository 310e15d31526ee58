/*
 * String column that shows the content of the first heading in the row's rendered data.
 */
package seo.spider.columndata;

import java.util.List;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.Heading;
import uk.co.mivotor.seospider.i18n.Messages;

public final class JsH1Column extends AbstractColumnData 
{
	private static String titleKey = Messages.translate("table.column.js_h1");

	public JsH1Column() 
	{
		super("JS H1", titleKey, 114);
	}


	@Override
	public Class<?> getValueType() 
	{
		return String.class;
	}

	@Override
	protected Object computeValue(AbstractLink row) 
	{
		// Defaults to an empty string rather than null when the rendered page has no headings.
		String value = "";

		List<Heading> headingsRendered = row.getRenderedData().getHeadings();
		// Only element 0 of the heading list is read; this code does no filtering by heading
		// level.
		if (!headingsRendered.isEmpty()) {
			value = headingsRendered.get(0).getContent();
		}

		return value;
	}
}
