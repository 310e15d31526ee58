/*
 * Defines the "All AI Providers" check, which asks for no sort order and fills its field builder
 * in three steps. It first adds five fixed columns for content type, status code, status,
 * indexability and indexability status. It then lets AiRegistrar.register add whatever fields it
 * chooses for the current context and diff type. It finishes with a crawl timestamp column.
 */
package uk.co.mivotor.seospider.tabs;

import seo.spider.results.DiffType;

import uk.co.mivotor.seospider.checks.BaseCheck;
import uk.co.mivotor.seospider.checks.CheckContext;
import uk.co.mivotor.seospider.checks.CheckName;
import uk.co.mivotor.seospider.checks.DisplaySortData;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.columns.ContentTypeColumn;
import uk.co.mivotor.seospider.columns.CrawlTimestampColumn;
import uk.co.mivotor.seospider.columns.IndexabilityColumn;
import uk.co.mivotor.seospider.columns.IndexabilityStatusColumn;
import uk.co.mivotor.seospider.columns.StatusCodeColumn;
import uk.co.mivotor.seospider.columns.StatusColumn;
import uk.co.mivotor.seospider.n.registry.AiRegistrar;
import uk.co.mivotor.utils.fields.FieldDomainBuilder;

/**
 * All AI Providers
 */
public final class AllAiProvidersFilter extends BaseCheck
{
	/**
	 * Every instance shares this single name, and the constructor passes it to BaseCheck.
	 */
	private static final CheckName NAME = new CheckName("All AI Providers");

	public AllAiProvidersFilter(CheckContext context)
	{
		super(NAME, context);
	}

	@Override
	public final DisplaySortData sortOrder()
	{
		// EMPTY means the check asks for no sort column of its own.
		return DisplaySortData.EMPTY;
	}

	@Override
	protected final void configureRules(FieldDomainBuilder<AbstractLink, FieldDefinition<?>> builder, DiffType diffType)
	{
		builder
				.addField(new ContentTypeColumn())
				.addField(new StatusCodeColumn())
				.addField(new StatusColumn())
				.addField(new IndexabilityColumn())
				.addField(new IndexabilityStatusColumn());

		// Which fields appear at this point depends on the context and diff type passed in, so the
		// count can differ between calls.
		AiRegistrar.register(builder, context, diffType);

		// Added only after the registrar returns, so the timestamp follows every AI field added
		// above.
		builder.addField(new CrawlTimestampColumn());
	}
}
