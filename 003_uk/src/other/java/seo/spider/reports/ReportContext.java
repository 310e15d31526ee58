/*
 * Carries the results manager, crawl storage type, save location and crawl settings a report
 * needs, passing all four straight to BaseReport's constructor and adding nothing of its own.
 */
package seo.spider.reports;

import seo.spider.results.CrawlStorageType;
import seo.spider.results.ResultsManager;

import uk.co.mivotor.utils.savelocation.SaveLocationData;

public final class ReportContext extends BaseReport {
    
    public ReportContext(ResultsManager resultsManager,
                         CrawlStorageType crawlStorageType,
                         SaveLocationData saveLocationData,
                         CrawlSettings crawlSettings) {

        super(resultsManager, crawlStorageType, saveLocationData, crawlSettings);
    }
}
