package seo.spider.columndata;

import uk.co.mivotor.seospider.data.id995128248;

/**
 * <p>
 * Display string for indexability of the canonical link element URL
 * </p>
 */
public final class CanonicalLinkIndexabilityColumn extends id185793919
{
	public CanonicalLinkIndexabilityColumn(final int linkIndex)
	{
		// The %d in the name is filled with linkIndex, giving one column per canonical link
		// element.
		super("Canonical Link Element %d Indexability", "table.column.canonical_link_element_indexability", linkIndex);
	}

	@Override
	protected String id142006137(final id995128248 dataItem)
	{
		// The indexability of the row is turned into its display string.
		return uk.co.mivotor.seospider.data.id476788963.id1986286646(dataItem.id1986286646().id1434253325().id185793919(dataItem));
	}
}
