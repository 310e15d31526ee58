/*
 * Integer column that reads a result for the page through id945878610.id142006137 and shows its
 * id142006137() value.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.id995128248;
import uk.co.mivotor.seospider.languagetool.id945878610;

public final class TotalLanguageErrorsColumn extends ColumnDef {
	
	public TotalLanguageErrorsColumn() {
		super("Total Language Errors", uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.total_language_errors"), 140);
	}

	@Override
	public Class<?> getValueClass() {
		return Integer.class;
	}

	@Override
	protected Object getValue(id995128248 dbPage) {
		// With this configuration flag off the cell is null and no result is read.
		if (!dbPage.id1986286646().id1432038781().id575491747().id185793919()) {
			return null;
		}
		
		return id945878610.id142006137(dbPage).id142006137();
	}
}
