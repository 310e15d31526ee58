/*
 * Makes the user's selected GA4 metric columns visible by matching each selected header name
 * against the registered columns.
 */
package seo.spider.columndata;

import java.util.List;
import java.util.Map;

import seo.spider.config.SpiderGA4Config;
import uk.co.mivotor.seospider.api.ga4.headers.GA4ColumnHeader;

public final class Ga4ColumnLoader
{
	/**
	 * shows the hidden columns of the user selected GA4 metrics
	 */
	public static void addGa4Columns(
		SpiderGA4Config ga4Config, Map<String, AbstractColumnData> allColumns,
		List<AbstractColumnData> visibleColumns)
	{
		List<GA4ColumnHeader> headers = ga4Config.getUserSelectedMetrics().getHeaders();
		AbstractColumnData column;

		for (GA4ColumnHeader item : headers)
		{
			// Headers with no registered column, or whose column is already visible, are skipped,
			// so a repeated call does not add the same column again.
			if (((column = allColumns.get(item.getName())) != null) && !column.isVisible())
			{
				// The cast requires that any column found under a GA4 header name is a Ga4Column;
				// its header takes the selected value before it is shown.
				Ga4Column ga4Column = (Ga4Column) column;
				ga4Column.getHeader().setSelected(item.getSelectedValue());
				column.setVisible(true);
				visibleColumns.add(column);
			}
		}
	}
}
