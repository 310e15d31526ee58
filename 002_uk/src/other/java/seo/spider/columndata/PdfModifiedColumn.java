/*
 * String column showing the id() of the page's optional id1804985146() value. It is null when the
 * configuration flag checked first is off.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.id1066605186;
import uk.co.mivotor.seospider.data.id995128248;

/**
 * Shows PDF modified timestamp
 */
public final class PdfModifiedColumn extends ColumnDef {
	
	public PdfModifiedColumn() {
		super("PDF Modified", uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.pdf.modified"), 100);
	}

	@Override
	public Class<?> getValueClass() {
		return String.class;
	}

	@Override
	protected Object getValue(id995128248 dbPage) {
		if (!dbPage.id1986286646().id1432038781().id142006137().id531321837())
			return null;
		// An absent optional falls back to the id1066605186.id1986286646 constant, and that
		// constant's id() is shown instead.
		return dbPage.id1804985146().orElse(id1066605186.id1986286646).id();
	}
}
