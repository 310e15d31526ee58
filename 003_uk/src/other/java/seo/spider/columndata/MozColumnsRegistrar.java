/*
 * When Moz is enabled, makes the Moz request status column and each configured metric's column
 * visible and appends them to newColumns. Metric columns are looked up by the label
 * MozMetricColumn.getMozLabel builds from the user-facing name.
 */
package seo.spider.columndata;

import java.util.List;
import java.util.Map;

import seo.spider.config.SpiderMozConfig;

public final class MozColumnsRegistrar
{
	public static void registerMozColumns(SpiderMozConfig mozConfig, Map<String,AbstractColumnData> uiColumns, List<AbstractColumnData> newColumns)
	{
		if(mozConfig.isEnabled())
		{
			// 1) R_S column
			{
				AbstractColumnData column = uiColumns.get("Moz Request Status");
				column.setVisible(true);
				newColumns.add(column);
			}

			// 2) specified metrics
			for(MozMetricsItem item : mozConfig.getMetrics())
			{
				AbstractColumnData column = uiColumns.get(MozMetricColumn.getMozLabel(item.getUserFacingName()));
				// Columns that are already visible are not appended again. The status column above
				// is appended without this check.
				if(!column.isVisible())
				{
					column.setVisible(true);
					newColumns.add(column);
				}
			}
		}
	}
}
