package seo.spider.reports;

import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.settings.AxeSettings;

/**
 * Name, filter key and axe settings of one requested report.
 */
record ReportRequest(String name, SeoElementFilterKey filterKey, AxeSettings settings)
{
}
