/*
 * Comparison column: for one DiffType, DiffDataSelector picks the entry that matches a link in the
 * given crawl context. The column shows that entry's indexability status string, read from its
 * owner's link store. The value is an empty string when no entry matches.
 */
package uk.co.mivotor.seospider.columns;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.parity.DiffDataSelector;
import uk.co.mivotor.seospider.storage.ComputedStringCache;
import uk.co.mivotor.utils.fields.FieldId;

public final class IndexabilityStatusParityColumn extends BaseColumn
{
	/**
	 * Crawl context passed to DiffDataSelector on every lookup.
	 */
	private final CrawlContext _context;
	private final DiffType _matchDiffType;

	public IndexabilityStatusParityColumn(final CrawlContext context, final DiffType column)
	{
		// The id uses the enum constant's name and the header uses its label plus the translated
		// suffix, so each DiffType yields a separate column; a constant named X gives the id "X
		// Indexability Status Parity".
		super(new FieldId("%s Indexability Status Parity".formatted(column.name())), "%s %s".formatted(column.getLabel(), Messages.translate("table.column.indexability_status")));
		_context = context;
		_matchDiffType = column;
	}

	private String extractStatus(final AbstractLink link)
	{
		String result = "";

		final AbstractLink match;
		// Assignment inside the condition; a null selection means there is no counterpart for this
		// diff type, and the result stays "".
		if ((match = DiffDataSelector.selectDiffEntry(link, _context, _matchDiffType)) != null)
		{
			// The store belongs to the matched entry's owner, which need not be the displayed
			// link's owner.
			final ComputedStringCache computedStringCache = match.getOwner().getLinkStore();
			result = computedStringCache.get(match);
		}

		return result;
	}

	@Override
	public boolean isNumeric()
	{
		return false;
	}

	@Override
	public int getWidth()
	{
		return 156;
	}

	@Override
	public boolean equals(final Object o)
	{
		if (this == o)
		{
			return true;
		}
		if (o == null || getClass() != o.getClass())
		{
			return false;
		}

		// _context and _matchDiffType are not compared here; only the superclass state counts.
		return new EqualsBuilder().appendSuper(super.equals(o)).isEquals();
	}

	@Override
	public int hashCode()
	{
		return new HashCodeBuilder(17, 37).appendSuper(super.hashCode()).toHashCode();
	}

	@Override
	public Object extractValue(final AbstractLink link)
	{
		return extractStatus(link);
	}
}
