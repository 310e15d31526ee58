package seo.spider.columndata;

import java.util.List;
import java.util.Map;

import seo.spider.results.DiffType;
import uk.co.mivotor.seospider.data.AbstractLink;

public interface ColumnManager
{
	/**
	 * add any visible columns that should be shown based on the given data
	 */
	void addColumns(
		AbstractLink g, Map<String, AbstractColumnData> columns,
		List<AbstractColumnData> visibleColumns);


	/**
	 * Restores visible columns for a given storage type from saved results rather than from a
	 * single row.
	 */
	void addColumnsFromResults(
		Map<String, AbstractColumnData> columns, List<AbstractColumnData> visibleColumns,
		DiffType storageType);


	/**
	 * Puts this manager's columns into the shared map, keyed by name, so later lookups find them.
	 */
	void registerColumns(Map<String, AbstractColumnData> columns);
}
