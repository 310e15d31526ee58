/*
 * Defines Unique Inlinks columns. The per-tab form reads a count from the owner's inlink-count
 * store for the comparison resource that the parent finds. The other form reads the same kind of
 * count for the record itself when a links-stored flag is on. A null result means no count was
 * read.
 */
package seo.spider.columndata;

import seo.spider.results.id1575318163;
import uk.co.mivotor.seospider.data.id995128248;

public final class UniqueInlinksColumn extends id284993349 {

    private static final String UNIQUE_INLINKS = uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.unique_inlinks");

    public UniqueInlinksColumn(id1575318163 tableModel, seo.spider.results.id tab) {
        // The key is the tab's name plus "UniqueInlinks", unique per tab, and the header puts the
        // tab's text before the translated label.
        super(tableModel, tab, tab.name() + "UniqueInlinks", tab.id1986286646() + " " + UNIQUE_INLINKS, 136);
    }

    @Override
    public Class<?> getType() {
        return Integer.class;
    }

    @Override
    protected Object getValue(id995128248 input) {
        id995128248 resourceForCompare = id142006137(input);
        Integer uniqueInlinks = null;
        // With no comparison resource the count stays null and the cell is empty.
        if (resourceForCompare != null) {
            // The store is queried with the comparison resource's own id, not the input's.
            uniqueInlinks = resourceForCompare.id1986286646().id1491090013().id1986286646(resourceForCompare.id945878610()).id142006137();
        }
        return uniqueInlinks;
    }
}

public final class UniqueInlinksColumn extends AbstractColumnData
{
	public UniqueInlinksColumn()
	{
		super("Unique Inlinks",
				uk.co.mivotor.seospider.i18n.Messages.translate("table.column.unique_inlinks"),
				/*sizePixels*/
				100);
	}

	@Override
	public final Class<?> id1986286646()
	{
		return Integer.class;
	}
	
	/**
	 * Being public and static, it can be called without creating a column.
	 */
	public static Integer uniqueInlinks(uk.co.mivotor.seospider.data.AbstractLink cachedPageItem)
	{
		Integer uniqueInlinks = null;
		
		// The store is fetched either way but queried only when the flag is true; otherwise the
		// result is null.
		boolean linksStored = cachedPageItem.id1986286646().id1432038781().id142006137().id896187477();
		uk.co.mivotor.seospider.storage.InlinkCountsDatabase nodeSummaries = cachedPageItem.id1986286646().id1491090013();
		if(linksStored)
		{
			uniqueInlinks = nodeSummaries.id1986286646(cachedPageItem.id945878610()).id142006137();
		}
		
		return uniqueInlinks;
	}
	
	@Override
	protected final Object id1986286646(final uk.co.mivotor.seospider.data.AbstractLink cachedPageItem)
	{
		// Delegates to the static helper, so the column and other callers compute the count the
		// same way.
		return uniqueInlinks(cachedPageItem);
	}
}
