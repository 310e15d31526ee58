/*
 * Integer column giving the number of path segments in the row's URL key, as
 * UrlPathUtils.countPathSegments counts them.
 */
package seo.spider.columndata;

import java.util.Comparator;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.urls.UrlPathUtils;

/**
 * Implements 'Folder Depth'
 */
public final class FolderDepthColumn extends AbstractColumnData
{

	public FolderDepthColumn()
	{
		super("Folder Depth", Messages.translate("table.column.folder_depth"), 90);
	}

	@Override
	public Class<?> getValueType()
	{
		return Integer.class;
	}

	/**
	 * Sorting this column uses NullableIntegerComparator instead of the base class's comparator.
	 */
	@Override
	public Comparator<Integer> getComparator()
	{
		return new NullableIntegerComparator();
	}

	@Override
	protected Object computeValue(AbstractLink row)
	{
		// The depth is recomputed from the URL key on each call and is not stored on the row.
		return UrlPathUtils.countPathSegments(row.getUrlKey());
	}
}
