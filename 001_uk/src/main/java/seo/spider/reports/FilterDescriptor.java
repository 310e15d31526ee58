/*
 * Immutable record bundling a filter's display name, its filter key and its WCAG category.
 */
package seo.spider.reports;

import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.accessibility.WcagCategory;

record FilterDescriptor(
        String name,
        SeoElementFilterKey key,
        WcagCategory category) {

}
