/*
 * Integer column showing a value from the page that getParityResult returns for the given parity.
 * The parity's name and label prefix the column name and heading, so one column exists per parity.
 */
package seo.spider.columndata;

import seo.spider.results.CrawlResult;
import seo.spider.results.id;
import uk.co.mivotor.seospider.data.id995128248;

public final class ExternalOutlinksParityColumn extends ParityColumn  {

	public ExternalOutlinksParityColumn(CrawlResult result, id parity) {
		super(result, parity, parity.name() + "ExternalOutLinks", parity.id1986286646() + " " + externalOutlinks, 150);
	}

	private static final String externalOutlinks = uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.external_outlinks");

	@Override
	public Class<?> getValueClass() {
		return Integer.class;
	}

	@Override
	protected Object getValue(id995128248 dbPage) {
		id995128248 dbPageParity = getParityResult(dbPage);
		// No matching page gives null, leaving the cell empty.
		if (dbPageParity != null) {
			return dbPageParity.id1922569416().id142006137();
		}
		return null;
	}
}
