/*
 * Builds the table for one AI provider and one index. It holds an error column and a prompt column
 * for that pair, framed by address, content type, status, indexability and crawl timestamp
 * columns. The provider and index are stored in fields so that later rebuilds reproduce the same
 * pair for whichever storage type is requested.
 */
package seo.spider.displaystrategy;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.AbstractColumnData;
import seo.spider.columndata.AddressColumnData;
import seo.spider.columndata.AiErrorColumnData;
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
import uk.co.mivotor.seospider.api.ai.AiProvider;

public final class SingleAiProviderDisplayStrategy extends DisplayStrategy
{
	/**
	 * Stored so the rebuild override can recreate the columns. It cannot be set until the
	 * superclass constructor has returned.
	 */
	private final AiProvider<?> provider;
	/**
	 * The same kind of index that AllAiDisplayStrategy takes from a filter key's getIndex. Both
	 * the error and prompt columns use it.
	 */
	private       int           index;

	public SingleAiProviderDisplayStrategy(AiProvider<?> provider, CrawlContext stateProvider,
										   SeoElementFilterKey parent, DiffType crawlStorageType, int index)
	{
		// The constructor arguments go straight to the static builder because the provider and
		// index fields are only assigned after super returns.
		super(stateProvider, createColumns(provider, stateProvider, crawlStorageType, index),
				"SingleAiProviderDisplayStrategy", SortData.NONE, parent);
		this.provider = provider;
		this.index = index;

	}

	@Override
	protected final List<AbstractColumnData> createColumns(DiffType crawlStorageType)
	{
		return createColumns(provider, stateProvider, crawlStorageType, index);
	}

	private static List<AbstractColumnData> createColumns(AiProvider<?> provider, CrawlContext stateProvider,
														  DiffType crawlStorageType, int index)
	{
		List<AbstractColumnData> columns = new ArrayList<>();
		columns.add(new AddressColumnData());
		// The error column sits right after the address, ahead of the status columns. The
		// all-providers layout has no error column.
		columns.add(new AiErrorColumnData(provider, index));
		columns.add(new ContentTypeColumn());
		columns.add(new StatusCodeColumn());
		columns.add(new StatusColumn());
		columns.add(new IndexabilityColumnData());
		columns.add(new IndexabilityStatusColumn());
		// The prompt column is built with the same arguments and true flag as in
		// AllAiDisplayStrategy.
		columns.add(new AiPromptColumn(provider, index, stateProvider, crawlStorageType, true));
		columns.add(new CrawlTimestampColumnData());
		return columns;
	}
}
