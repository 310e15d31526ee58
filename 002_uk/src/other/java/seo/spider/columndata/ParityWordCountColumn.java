/*
 * Integer column showing the id346525037() value of the page that getParityResult returns for the
 * given parity. It shows the value only when a configuration flag read from the current result is
 * set.
 */
package seo.spider.columndata;

import seo.spider.results.CrawlResult;
import seo.spider.results.id;
import uk.co.mivotor.seospider.data.id995128248;

public final class ParityWordCountColumn extends ParityColumn {

	public ParityWordCountColumn(CrawlResult result, id parity) {
		super(result, parity, parity.name() + "ParityWordCount", parity.id1986286646() + " " + wordCount, 126);
	}

	private static final String wordCount = uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.word_count");

	@Override
	public Class<?> getValueClass() {
		return Integer.class;
	}

	@Override
	protected Object getValue(id995128248 dbPage) {
		boolean enabled = result.getConfig().id142006137().id1524435892();
		// With the flag off, or with no matching page, the result is null and the cell stays
		// empty.
		if (enabled) {
			id995128248 dbPageParity = getParityResult(dbPage);
			if (dbPageParity != null) {
				return dbPageParity.id346525037();
			}
		}
		return null;
	}
}
