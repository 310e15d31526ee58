/*
 * Report collector that can also build a Report via createReport.
 */
package seo.spider.reports;

interface ReportProvider extends ReportCollector  {
    Report createReport();
}
