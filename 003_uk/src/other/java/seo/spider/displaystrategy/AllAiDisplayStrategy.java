/*
 * Builds the column list for a table that shows AI prompt results from every provider, next to
 * basic URL, status and indexability columns. The fixed columns come first. After them comes one
 * prompt column for each enabled filter key of each provider, read from the session configuration
 * for the given storage type. A crawl timestamp column comes last. The constructor and the rebuild
 * override both use the same static helper, so they give the same layout.
 */
package seo.spider.displaystrategy;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.AbstractColumnData;
import seo.spider.columndata.AddressColumnData;
import seo.spider.columndata.AiPromptColumn;
import seo.spider.columndata.ContentTypeColumn;
import seo.spider.columndata.CrawlTimestampColumnData;
import seo.spider.columndata.IndexabilityColumnData;
import seo.spider.columndata.IndexabilityStatusColumn;
import seo.spider.columndata.StatusCodeColumn;
import seo.spider.columndata.StatusColumn;
import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.api.ai.AiProviders;

public final class AllAiDisplayStrategy extends DisplayStrategy
{
	public AllAiDisplayStrategy(CrawlContext stateProvider, SeoElementFilterKey parent, DiffType storageType)
	{
		// The columns are built by a static method because Java allows no instance members in the
		// arguments to super. No default sort is set.
		super(stateProvider, createColumns(stateProvider, storageType), "AllAiDisplayStrategy", SortData.NONE, parent);
	}

	@Override
	protected final List<AbstractColumnData> createColumns(DiffType storageType)
	{
		// Rebuilds using the inherited context, so a different storage type can give a different
		// set of prompt columns.
		return createColumns(stateProvider, storageType);
	}

	private static List<AbstractColumnData> createColumns(CrawlContext stateProvider,
														  DiffType storageType)
	{
		List<AbstractColumnData> columns = new ArrayList<>();
		columns.add(new AddressColumnData());
		columns.add(new ContentTypeColumn());
		columns.add(new StatusCodeColumn());
		columns.add(new StatusColumn());
		columns.add(new IndexabilityColumnData());
		columns.add(new IndexabilityStatusColumn());
		// Provider columns go between the indexability columns and the timestamp, which keeps the
		// timestamp last.
		addProviderColumns(columns, stateProvider, storageType);
		columns.add(new CrawlTimestampColumnData());
		return columns;
	}

	/**
	 * This method changes the passed list in place. For example, two providers with three and one
	 * enabled filters append four columns in provider order, each keyed by its filter's index. A
	 * provider with no enabled filters adds nothing.
	 */
	public static void addProviderColumns(List<AbstractColumnData> columns, CrawlContext stateProvider,
										  DiffType storageType)
	{
		AiProviders.getProviders()
				.forEach(aiProvider ->
				{
					var enabledFilters = aiProvider.getFilterKeys(
							stateProvider.getSession(storageType).getDuplicateConfig());
					enabledFilters.forEach(filterKey -> columns.add(
							new AiPromptColumn(aiProvider, filterKey.getIndex(), stateProvider, storageType, true)));
				});
	}
}
