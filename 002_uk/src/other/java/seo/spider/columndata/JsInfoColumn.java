/*
 * Integer column that gets a data object for the page from id1575041401.id142006137 and shows its
 * id185793919 value.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.d.id1193039905;
import uk.co.mivotor.seospider.d.id1575041401;
import uk.co.mivotor.seospider.data.id995128248;

/**
 * JS Info column data.
 *
 */
public final class JsInfoColumn extends ColumnDef {

	/**
	 * Constructor.
	 */
	public JsInfoColumn() {
		super("JS Info", 
				uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.js_info"), 
				76);
	}

	@Override
	public Class<?> getValueClass() {
		return Integer.class;
	}

	@Override
	protected Object getValue(id995128248 dbPage) {
		id1193039905 data = id1575041401.id142006137(dbPage);
		// An identity match with the id1193039905.id1986286646 constant is mapped to null, leaving
		// the cell empty.
		if(data==id1193039905.id1986286646) {
			return null;
		}
		return data.id185793919();
	}
}
