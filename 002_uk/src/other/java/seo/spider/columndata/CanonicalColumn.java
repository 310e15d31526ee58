/*
 * Base for columns that show one entry from a list of links supplied by a subclass, chosen by a
 * 1-based position. The value is blank when the page has fewer links than that position.
 */
package seo.spider.columndata;

import java.util.List;

import uk.co.mivotor.seospider.data.id995128248;

/**
 * Column to show a particular canonical value
 */
public abstract class CanonicalColumn extends ColumnDef  {

	private final int index;

	protected CanonicalColumn(int index, boolean visible) {
		super("Canonical Link Element " + index, 
				uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.canonical", index), 
				uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.canonical.base"), 
				400,
				visible);
		// Stored 0-based so getValue can index the list directly, so index 1 reads element 0.
		this.index = index - 1;
	}

	public static String canonicalName(int index) {
		return "Canonical Link Element " + index;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final Class<?> getValueClass() {
		return String.class;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final Object getValue(id995128248 dbPage) {
		String value = "";
		List<String> list = getLinks(dbPage);
		if (index < list.size()) {
			value = list.get(index);
		}
		return value;
	}

	protected abstract List<String> getLinks(id995128248 dbPage);
	
}
