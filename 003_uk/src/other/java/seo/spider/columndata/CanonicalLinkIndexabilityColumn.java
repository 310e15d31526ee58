package seo.spider.columndata;

import uk.co.mivotor.seospider.data.AbstractLink;

/**
 * i.e. Canonical Link %d Indexability Status
 * <p>
 * For outputting a result status from indexability column, one per item in the link list
 *
 */
public final class CanonicalLinkIndexabilityColumn extends IndexedListColumn
{

	public CanonicalLinkIndexabilityColumn(int index)
	{
		super("Canonical Link Element %d Indexability Status", "table.column.canonical_link_element_indexability_status", index);
	}

	/**
	 * The value comes from the key cache for the row, not from the canonical link at this column's
	 * index.
	 */
	@Override
	protected String formatValue(AbstractLink row)
	{
		return row.getOwner().getKeyCache().getKey(row);
	}

}
