/*
 * Numeric comparison column: for one DiffType, DiffDataSelector picks the entry that matches a
 * link in the crawl context, and the column shows that entry's count of unique internal outlinks.
 * The value is null when nothing matches.
 */
package uk.co.mivotor.seospider.columns;

import javax.annotation.Nullable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.parity.DiffDataSelector;
import uk.co.mivotor.utils.fields.FieldId;

public final class UniqueInternalOutlinksParityColumn extends BaseColumn
{
	/**
	 * Crawl context handed to DiffDataSelector on each extraction.
	 */
	private final CrawlContext _context;
	private final DiffType _matchDiffType;

	public UniqueInternalOutlinksParityColumn(final CrawlContext context, final DiffType column)
	{
		// The id comes from the DiffType's name and the header from its label plus the translated
		// outlinks text, so each diff type gives a distinct column.
		super(new FieldId("%s Unique Internal Outlinks Parity".formatted(column.name())), "%s %s".formatted(column.getLabel(), Messages.translate("table.column.unique_outlinks")));
		_context = context;
		_matchDiffType = column;
	}

	@Nullable
	private Integer extractCount(final AbstractLink link)
	{
		Integer result = null;
		final AbstractLink match;
		// A null selection leaves the result null, so a link without a counterpart has no count at
		// all instead of zero.
		if ((match = DiffDataSelector.selectDiffEntry(link, _context, _matchDiffType)) != null)
		{
			// The count is read from the matched entry, not from the link being displayed.
			final Integer uniqueCount = match.getOutboundLinkCounts().getNumUniqueInternalOutlinks();
			result = uniqueCount;
		}

		return result;
	}

	@Override
	public boolean isNumeric()
	{
		return true;
	}

	@Override
	public int getWidth()
	{
		return 150;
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

		// Equality depends only on the superclass; the context and diff type fields are not
		// compared.
		return new EqualsBuilder().appendSuper(super.equals(o)).isEquals();
	}

	@Override
	public int hashCode()
	{
		return new HashCodeBuilder(17, 37).appendSuper(super.hashCode()).toHashCode();
	}

	@Nullable
	@Override
	public Object extractValue(final AbstractLink link)
	{
		return extractCount(link);
	}
}
