/*
 * Lists the kinds of segment overview, each pairing a display name with a factory for table
 * columns and a factory for its chart view. OverviewPane calls createChart once per constant.
 * createColumns builds columns for a crawl on demand, separately from the columns that the chart
 * views build for themselves.
 */
package uk.co.mivotor.ui.crawloverview.segments;

import java.util.Arrays;
import java.util.List;

import javafx.scene.control.TableColumn;

import seo.spider.config.SegmentInfo;
import seo.spider.results.CrawlSessionResults;
import seo.spider.ui.ResultsState;

import uk.co.mivotor.seospider.dispatch.LimitsManager;
import uk.co.mivotor.utils.utils.SizeUnit;

public enum OverviewType implements SizeUnit {

    /**
     * This chart factory ignores the item provider; only ISSUES passes it on, through the
     * SegmentChartView constructor.
     */
    OVERVIEW(SegmentFilters.OVERVIEW_FILTER, SegmentColumns::createColumns, (crawl, state, limits, contentProviders) -> new IssuesChartView(crawl, state, limits)),
    /**
     * ISSUES supplies no column factory; its chart takes its categories from the item provider
     * instead.
     */
    ISSUES(SegmentFilters.ISSUES_FILTER, null, SegmentChartView::new),
    INDEXABILITY_STATUS(SegmentFilters.INDEXABILITY_FILTER, (crawl, limits) -> NonIndexableReasonColumns.createColumns(crawl), (crawl, state, limits, contentProviders) -> new LabelledColumnChartView(crawl, state, limits, NonIndexableReasonColumns.createColumns(crawl), SegmentFilters.NON_INDEXABLE_REASON_COLOURS::get)),
    RESPONSE_CODES(SegmentFilters.RESPONSE_CODES_FILTER, (crawl, limits) -> ResponseCodeColumns.createColumns(crawl), (crawl, state, limits, contentProviders) -> new LabelledColumnChartView(crawl, state, limits, ResponseCodeColumns.createColumns(crawl), SegmentFilters.RESPONSE_CODE_COLOURS::get)),
    CRAWL_DEPTH(SegmentFilters.CRAWL_DEPTH_FILTER, (crawl, limits) -> DepthColumns.createColumns(crawl), (crawl, state, limits, contentProviders) -> new ColumnChartView(crawl, state, limits, DepthColumns.createColumns(crawl)));

    private final String localizedName;
    private final ColumnFactory columnFactory;
    private final ChartFactory chartFactory;

    OverviewType(String localizedName, ColumnFactory columnFactory, ChartFactory chartFactory) {
        this.localizedName = localizedName;
        this.columnFactory = columnFactory;
        this.chartFactory = chartFactory;
    }

	@Override
	public final String getLocalizedName() {
		return localizedName;
	}

	@Override
	public final String getDevName() {
		// The constant's name serves as the developer name, for example "CRAWL_DEPTH".
		return name();
	}
	
	final ChartView createChart(CrawlSessionResults crawl, ResultsState state, LimitsManager limits, ItemProvider contentProviders) {
		return chartFactory.create(crawl, state, limits, contentProviders);
	}
	
	public final List<TableColumn<SegmentInfo, Number>> createColumns(CrawlSessionResults crawl, LimitsManager limits) {
    	return columnFactory.create(crawl, limits);
    }
	
	static List<OverviewType> valuesList() {
		// Returns a fixed-size list over a fresh copy of the constants, in declaration order.
		return Arrays.asList(values());
	}
    
}
