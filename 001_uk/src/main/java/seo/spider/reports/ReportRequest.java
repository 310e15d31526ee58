/*
 * Immutable carrier for a report's name, filter key and WCAG settings.
 */
package seo.spider.reports;

import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.accessibility.WcagCategory;

record ReportRequest(String name, SeoElementFilterKey filterKey, WcagCategory settings)
{
}
