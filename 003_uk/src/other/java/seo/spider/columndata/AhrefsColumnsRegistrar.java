/*
 * When Ahrefs is enabled, makes the request status column and each configured metric's column
 * visible and appends them to the caller's list. A metric column is looked up by the label that
 * AhrefsCostColumn.buildLabel builds from the metric's name and request level.
 */
package seo.spider.columndata;

import java.util.List;
import java.util.Map;

import seo.spider.config.SpiderAhrefsConfig;

public final class AhrefsColumnsRegistrar
{
	public static void registerAhrefsColumns(SpiderAhrefsConfig ahrefs, Map<String,AbstractColumnData> uiColumns, List<AbstractColumnData> newdata)
	{
		if(ahrefs.isEnabled())
		{
			// 1) R_S column
			{
				AbstractColumnData column = uiColumns.get("Ahrefs Request Status");
				column.setVisible(true);
				newdata.add(column);
			}

			// 2) specified metrics
			for(AhrefsMetricsItem item : ahrefs.getMetrics())
			{
				AbstractColumnData column = uiColumns.get(AhrefsCostColumn.buildLabel(item.getUserFacingName(), item.getRequestLevel()));
				// Columns that are already visible are not appended, so a metric listed twice is
				// added only once. The status column above is appended without this check.
				if(!column.isVisible())
				{
					column.setVisible(true);
					newdata.add(column);
				}
			}
		}
	}
}
