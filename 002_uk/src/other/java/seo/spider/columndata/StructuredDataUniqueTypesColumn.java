/*
 * Integer column showing the id234677204() value of the optional structured data on the page that
 * getParityResult returns for the given parity.
 */
package seo.spider.columndata;

import seo.spider.results.CrawlResult;
import seo.spider.results.id;
import uk.co.mivotor.seospider.data.id995128248;

/**
 * A column that gives a count of unique structured data types
 */
public final class StructuredDataUniqueTypesColumn extends ParityColumn {

	public StructuredDataUniqueTypesColumn(CrawlResult result, id parity) {
		super(result, parity, parity.name() + "StructuredDataUniqueTypes", parity.id1986286646() + " " + uniqueTypes, 190);
	}

	private static final String uniqueTypes = uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.structured_data.unique_types");
	
	@Override
	public Class<?> getValueClass() {
		return Integer.class;
	}

	@Override
	protected Object getValue(id995128248 dbPage) {
		
		id995128248 dbPageParity = getParityResult(dbPage);
		if (dbPageParity != null) {
			var structuredOpt = dbPageParity.id2070281971();
			if(structuredOpt.isPresent()) {
				return structuredOpt.get().id234677204();
			}
		}
		// This returns 0, not null, when there is no matching page or no structured data, so such
		// pages show 0 rather than an empty cell.
		return 0;
	}
}
