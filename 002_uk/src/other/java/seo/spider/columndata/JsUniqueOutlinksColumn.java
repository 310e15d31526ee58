/*
 * Integer column showing the page's id1922569416().id() value, or null when the configuration flag
 * checked first is off.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.id995128248;

/**
 * JS Unique Outlinks column data.
 *
 */
public final class JsUniqueOutlinksColumn extends ColumnDef {

	/**
	 * Constructor.
	 */
	public JsUniqueOutlinksColumn() {
		super("JS Unique Outlinks", 
				uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.js_unique_outlinks"), 
				120);
	}

	@Override
	public Class<?> getValueClass() {
		return Integer.class;
	}

	@Override
	protected Object getValue(id995128248 dbPage) {
		// The flag gates the value, so with it off every page shows an empty cell.
		if (!dbPage.id1986286646().id1432038781().id142006137().id896187477()) {
			return null;
		}
		return dbPage.id1922569416().id();
	}

}
