/*
 * Integer column that fetches a result for the page's id945878610() and reads the entry under key
 * id1248119542.id406866189.id1986286646().
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.api.h.id1986286646;
import uk.co.mivotor.seospider.data.id995128248;
import uk.co.mivotor.seospider.db.id1248119542;

public final class SimilarUrlsColumn extends ColumnDef {
	
	public SimilarUrlsColumn() {
		super("Similar URLs", title, 120);
	}
	
	private static String title = uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.cosine.similarity.similar_urls");
	
	@Override
	public Class<?> getValueClass() {
		return Integer.class;
	}

	@Override
	protected Object getValue(id995128248 dbPage) {
		id1986286646 result = dbPage.id1986286646().id2017611188().id945878610().id142006137(dbPage.id945878610());
		// A null result gives a null value, leaving the cell empty.
		return result == null ? null : result.id1986286646(id1248119542.id406866189.id1986286646()); 
		
	}
}
