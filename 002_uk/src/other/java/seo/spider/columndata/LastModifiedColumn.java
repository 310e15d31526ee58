/*
 * String column showing the page's id2017611188() value.
 */
package seo.spider.columndata;

import java.util.Comparator;

import uk.co.mivotor.seospider.data.id995128248;

public final class LastModifiedColumn extends ColumnDef {
	
	public LastModifiedColumn() {
		super("Last Modified", title, 250);
	}
	
	private static String title = uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.last_modified");

	@Override
	public Class<?> getValueClass() {
		return String.class;
	}

	/**
	 * Sorting follows LastModifiedComparator's rules rather than the natural order of the strings.
	 */
	@Override
	public Comparator<String> getComparator() {
		return new LastModifiedComparator();
	}

	@Override
	protected Object getValue(id995128248 dbPage) {
		return dbPage.id2017611188();
	}
}
