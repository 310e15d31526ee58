/*
 * Defines the contract every PageSpeed audit report implements. This covers column headings, menu
 * texts, the query for matching pages, and an extractor turning one result into rows. It also
 * covers display and size or savings figures derived from a PageSpeedResult.
 */
package seo.spider.ui.h;

import java.util.List;

import seo.spider.g.RowExtractor;
import seo.spider.results.SeoResults;
import seo.spider.seoelements.RowSink;

import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResult;
import uk.co.mivotor.seospider.data.SerpItem;

/**
 * Interface for reports based on audits extracted from a {@link PageSpeedResult}.
 */
public interface PageSpeedReport {

    /**
     * Column order fixes the position of each value in the rows the extractor adds.
     */
    List<ReportColumn<?>> getColumns();

    String getTitle();

    String getMenuLabel();

    String getMenuDescription();

    List<SerpItem> getData(SeoResults data, RowSink sink);

    RowExtractor getRowExtractor();

    String getDisplayValue(PageSpeedResult result);

    double getPotentialSavings(PageSpeedResult result);

    double getTotalSize(PageSpeedResult result);

    double getTotalPotentialSavings(PageSpeedResult result);
}
