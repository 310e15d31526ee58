/*
 * Base for numbered string columns. Each column shows one entry from the list that a subclass
 * returns from computeLinks. The number passed in is 1-based and appears in the name and title,
 * but it is stored 0-based for list access.
 */
package seo.spider.columndata;

import java.util.List;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;

/**
 * For outputting a string from canonical description, one per item in the canonical link list
 *
 */
public abstract class CanonicalLinkColumnBase extends AbstractColumnData
{
	/**
	 * For example, nameFor(2) gives "Canonical Link Element 2".
	 */
	public static String nameFor(int index)
	{
		return "Canonical Link Element " + index;
	}

	/**
	 * Zero-based position in the computeLinks list, so column 1 reads element 0.
	 */
	private final int index;

	protected CanonicalLinkColumnBase(int index, boolean visibility)
	{
		super(nameFor(index),
			  Messages.translate("table.column.canonical", index),
			  Messages.translate("table.column.canonical.base"),
			  400,
			  visibility
		);

		// zero based
		this.index = index - 1;
	}

	@Override
	public final Class<?> getValueType()
	{
		return String.class;
	}

	@Override
	protected final Object computeValue(AbstractLink row)
	{
		String link = "";

		List<String> list = computeLinks(row);
		// Rows with too few links get an empty string; for example, column 3 (index 2) on a row
		// with two links shows "".
		if(index < list.size())
			link = list.get(index);

		return link;
	}

	abstract protected List<String> computeLinks(AbstractLink row);
}
