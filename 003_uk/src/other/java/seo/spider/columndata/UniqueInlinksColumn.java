/*
 * Integer column of a URL's total unique inlinks, read from the owning crawl's
 * InlinkCountsDatabase. Values are filled only when the config reports followable.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.storage.InlinkCountsDatabase;

/**
 * Unique Inlinks, from the in-link counts database
 *
 */
public final class UniqueInlinksColumn extends AbstractColumnData
{

	public UniqueInlinksColumn()
	{
		super("Unique Inlinks", Messages.translate("table.column.unique_inlinks"), 100);
	}

	@Override
	public Class<?> getValueType()
	{
		return Integer.class;
	}

	/**
	 * Public and static so other code can get the same value without a column instance. It returns
	 * null when followable is false.
	 */
	public static Integer computeUniqueInlinks(AbstractLink row)
	{
		Integer uniqueInlinks = null;
		boolean followable = row.getOwner().getSettings().getConfig().isFollowable();
		// The database is fetched before the flag is checked, but it is queried only when
		// followable is true.
		InlinkCountsDatabase inLinkCounts = row.getOwner().getInLinkCounts();
		if (followable)
		{
			// Looks up the counts by the row's URL key and takes their total.
			uniqueInlinks = inLinkCounts.getCounts(row.getUrlKey()).getTotal();
		}

		return uniqueInlinks;
	}

	@Override
	protected Object computeValue(AbstractLink row)
	{

		return computeUniqueInlinks(row);
	}


}
