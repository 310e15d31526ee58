package seo.spider.c;

import java.util.LinkedHashMap;
import java.util.List;

import seo.spider.seoelements.SeoElementFilterKey;

/**
 * Contract for the display strategies. Each one supplies a name, ordered columns, a sort and the
 * element key it serves, plus the hooks called on a row filter.
 */
public interface DisplayStrategy {
	String name();

	List<seo.spider.columndata.id406866189> columns();

	/**
	 * A LinkedHashMap keeps insertion order, so iterating it can follow the order of columns().
	 */
	LinkedHashMap<String, seo.spider.columndata.id406866189> columnMap();

	SortData sortData();

	SeoElementFilterKey key();

	Object value(uk.co.mivotor.seospider.data.id995128248 record, int columnIndex);

	boolean accepts(final uk.co.mivotor.seospider.data.id995128248 urlDetail,
			seo.spider.results.id142006137 tableRowFilter);

	void apply(seo.spider.results.id142006137 tableRowFilter, seo.spider.results.id view);

	void reset();

	void load(seo.spider.results.id view);

	void prepare(seo.spider.results.id142006137 tableRowFilter);

	void finish(seo.spider.results.id142006137 tableRowFilter);

	void refresh(seo.spider.results.id142006137 tableRowFilter);

	void clear(seo.spider.results.id142006137 tableRowFilter);

	void setEnabled(seo.spider.results.id142006137 tableRowFilter, boolean enabled);

	void remove(seo.spider.results.id142006137 tableRowFilter);
}
