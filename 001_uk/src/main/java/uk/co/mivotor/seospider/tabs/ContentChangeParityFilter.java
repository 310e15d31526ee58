/*
 * Defines the "Content Change Parity" check, which asks for no sort order. It adds two similarity
 * columns built from the shared context, then side-by-side parity columns for the current and
 * previous crawls, and a crawl timestamp last. Word count, indexability and indexability status
 * each get one column per side.
 */
package uk.co.mivotor.seospider.tabs;

import seo.spider.results.DiffType;

import uk.co.mivotor.seospider.checks.BaseCheck;
import uk.co.mivotor.seospider.checks.CheckContext;
import uk.co.mivotor.seospider.checks.CheckName;
import uk.co.mivotor.seospider.checks.DisplaySortData;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.columns.CrawlTimestampColumn;
import uk.co.mivotor.seospider.columns.IndexabilityParityColumn;
import uk.co.mivotor.seospider.columns.IndexabilityStatusParityColumn;
import uk.co.mivotor.seospider.columns.SimilarityMatchChangeColumn;
import uk.co.mivotor.seospider.columns.SimilarityMatchColumn;
import uk.co.mivotor.seospider.columns.WordCountParityColumn;
import uk.co.mivotor.utils.fields.FieldDomainBuilder;

public final class ContentChangeParityFilter extends BaseCheck
{
	/**
	 * Every instance shares this single name, and the constructor passes it to BaseCheck.
	 */
	private static final CheckName NAME = new CheckName("Content Change Parity");

	public ContentChangeParityFilter(CheckContext context)
	{
		super(NAME, context);
	}

	@Override
	public final DisplaySortData sortOrder()
	{
		return DisplaySortData.EMPTY;
	}

	/**
	 * The diffType argument is not read here, because each parity column is fixed to DIFF_CURRENT
	 * or DIFF_PREVIOUS explicitly. The same fields are therefore added whichever side the caller
	 * asks for.
	 */
	@Override
	protected final void configureRules(FieldDomainBuilder<AbstractLink, FieldDefinition<?>> builder, DiffType diffType)
	{
		builder
				.addField(new SimilarityMatchColumn(context))
				.addField(new SimilarityMatchChangeColumn(context));

		builder
				.addField(new WordCountParityColumn(context, DiffType.DIFF_CURRENT))
				.addField(new WordCountParityColumn(context, DiffType.DIFF_PREVIOUS));

		// Indexability and its status are grouped per side: both current columns first, then both
		// previous ones.
		builder
				.addField(new IndexabilityParityColumn(context, DiffType.DIFF_CURRENT))
				.addField(new IndexabilityStatusParityColumn(context, DiffType.DIFF_CURRENT));
		builder
				.addField(new IndexabilityParityColumn(context, DiffType.DIFF_PREVIOUS))
				.addField(new IndexabilityStatusParityColumn(context, DiffType.DIFF_PREVIOUS));

		builder.addField(new CrawlTimestampColumn());
	}
}
