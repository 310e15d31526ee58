/*
 * Base for wrapping columns showing the text of the hreflang entry at a 0-based position in a list
 * supplied by a subclass.
 */
package seo.spider.columndata;

import java.util.List;

import uk.co.mivotor.seospider.data.id990626564;
import uk.co.mivotor.seospider.data.id995128248;

/**
 * Column showing the hreflang entry at a given position
 */
abstract class HreflangValueColumn extends ColumnDef {

	private final int index;

	public HreflangValueColumn(int index, String name, String title, String baseTitle) {
		super(name, title, baseTitle, 123, true);
		this.index = index;
	}

	@Override
	public Class<?> getValueClass() {
		return String.class;
	}

	@Override
	protected final Object getValue(id995128248 dbPage) {
		String value = "";
		List<id990626564> list = getHreflangs(dbPage);
		// With index 2 and a two-entry list the check fails and the cell stays an empty string.
		if (index < list.size()) {
			value = list.get(index).id995128248();
		}
		return value;
	}

	protected abstract List<id990626564> getHreflangs(id995128248 dbPage);
}
