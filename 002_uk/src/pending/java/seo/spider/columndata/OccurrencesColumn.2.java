package seo.spider.columndata;

import uk.co.mivotor.seospider.data.AbstractLink;

/**
 * Occurrences column data
 *
 */
public final class OccurrencesColumn extends ColumnDef {
	
	public OccurrencesColumn() {
		super("Occurrences", uk.co.mivotor.seospider.i18n.Messages.translate("table.column.occurrences"), 100);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Class<?> getValueClass() {
		return Integer.class;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected Object getValue(AbstractLink dbPage) {
		// The count is the size of the page's collection, so an empty collection shows 0.
		return dbPage.id1607797984().size();
	}
}
