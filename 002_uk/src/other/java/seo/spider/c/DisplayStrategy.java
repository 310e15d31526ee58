/*
 * Declares the contract a table display strategy fulfils. It covers identity and layout queries
 * (name, columns, column map, sort, filter key), per-record cell values and acceptance, and a set
 * of lifecycle calls that each take the row filter or a DiffType.
 */
package seo.spider.c;

import seo.spider.displaystrategy.SortData;
import java.util.LinkedHashMap;
import java.util.List;

import seo.spider.seoelements.SeoElementFilterKey;

public interface DisplayStrategy {
	String name();

	List<seo.spider.columndata.AbstractColumnData> columns();

	/**
	 * LinkedHashMap keeps entries in insertion order, so iterating the map follows the order in
	 * which an implementation put its columns in.
	 */
	LinkedHashMap<String, seo.spider.columndata.AbstractColumnData> columnMap();

	SortData sortData();

	SeoElementFilterKey key();

	Object value(uk.co.mivotor.seospider.data.AbstractLink record, int columnIndex);

	boolean accepts(final uk.co.mivotor.seospider.data.AbstractLink urlDetail,
			seo.spider.spider.ExecutorSignalWrapper tableRowFilter);

	void apply(seo.spider.spider.ExecutorSignalWrapper tableRowFilter, seo.spider.results.DiffType view);

	void reset();

	void load(seo.spider.results.DiffType view);

	void prepare(seo.spider.spider.ExecutorSignalWrapper tableRowFilter);

	void finish(seo.spider.spider.ExecutorSignalWrapper tableRowFilter);

	void refresh(seo.spider.spider.ExecutorSignalWrapper tableRowFilter);

	void clear(seo.spider.spider.ExecutorSignalWrapper tableRowFilter);

	void setEnabled(seo.spider.spider.ExecutorSignalWrapper tableRowFilter, boolean enabled);

	void remove(seo.spider.spider.ExecutorSignalWrapper tableRowFilter);
}
