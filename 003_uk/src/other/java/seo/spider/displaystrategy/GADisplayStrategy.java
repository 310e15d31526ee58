/*
 * Chooses the analytics column layout from the spider mode. In API mode it shows only the address
 * and the GA and GA4 metric columns. Otherwise status code, title and indexability columns come
 * before those metrics. The metric columns are listed from the session configuration for the
 * storage type. After that, postProcessColumns adds further GA4 columns using the current GA4
 * config and the inherited results, which the static builders cannot reach.
 */
package seo.spider.displaystrategy;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.AbstractColumnData;
import seo.spider.columndata.AddressColumnData;
import seo.spider.columndata.Ga4ColumnHeaders;
import seo.spider.columndata.Ga4ColumnLoader;
import seo.spider.columndata.GaColumnHeaders;
import seo.spider.columndata.IndexabilityColumnData;
import seo.spider.columndata.IndexabilityStatusColumn;
import seo.spider.columndata.StatusCodeColumn;
import seo.spider.columndata.TitleColumn;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.ui.SpiderMode;

public final class GADisplayStrategy extends DisplayStrategy
{
	public GADisplayStrategy(CrawlContext stateProvider, SeoElementFilterKey parent,
							 DiffType crawlStorage)
	{
		// The mode check runs in a static method because it has to happen before the superclass
		// constructor runs.
		super(stateProvider, columnsFor(stateProvider, crawlStorage), "GADisplayStrategy", SortData.NONE, parent);
	}

	@Override
	protected final void postProcessColumns(List<AbstractColumnData> columns)
	{
		// Uses the inherited results field, which is available here but not in the static
		// builders. The column list is changed in place.
		Ga4ColumnLoader.addGa4Columns(stateProvider.getConfig().getGA4Config(), results, columns);
	}

	@Override
	protected final List<AbstractColumnData> createColumns(DiffType crawlStorageType)
	{
		// Rebuilding goes through the same mode check, so a change of mode between builds gives
		// the other layout.
		return columnsFor(stateProvider, crawlStorageType);
	}

	private static List<AbstractColumnData> columnsFor(CrawlContext stateProvider,
													   DiffType crawlStorageType)
	{
		// The mode is read from the current config state, not from the session for the storage
		// type, so both storage types take the same branch.
		boolean apiMode = stateProvider.getConfigState().getSpiderMode() == SpiderMode.API;
		return
				apiMode
						? apiColumns(stateProvider, crawlStorageType)
						: standardColumns(stateProvider, crawlStorageType);
	}

	private static List<AbstractColumnData> standardColumns(CrawlContext stateProvider,
															DiffType crawlStorageType)
	{
		List<AbstractColumnData> columns = new ArrayList<>();
		// The duplicate config of the session for this storage type decides which GA and GA4
		// columns are listed.
		SpiderConfigPersistableState config = stateProvider.getSession(crawlStorageType).getDuplicateConfig();
		columns.add(new AddressColumnData());
		columns.add(new StatusCodeColumn());
		columns.add(new TitleColumn(1));
		columns.add(new IndexabilityColumnData());
		columns.add(new IndexabilityStatusColumn());
		// GA columns come before GA4 columns in both layouts.
		columns.addAll(GaColumnHeaders.listGaColumns(config));
		columns.addAll(Ga4ColumnHeaders.listGa4Columns(config));
		return columns;
	}

	private static List<AbstractColumnData> apiColumns(CrawlContext stateProvider,
													   DiffType crawlStorageType)
	{
		List<AbstractColumnData> columns = new ArrayList<>();
		// The API layout leaves out the status, title and indexability columns that the standard
		// layout has.
		SpiderConfigPersistableState config = stateProvider.getSession(crawlStorageType).getDuplicateConfig();
		columns.add(new AddressColumnData());
		columns.addAll(GaColumnHeaders.listGaColumns(config));
		columns.addAll(Ga4ColumnHeaders.listGa4Columns(config));
		return columns;
	}
}
