/*
 * Callbacks for overview consumers: elements are added, optionally with a previously removed
 * filter key, and views are refreshed or cleared.
 */
package uk.co.mivotor.ui.crawloverview;

import seo.spider.seoelements.SeoElementFilterKey;

public interface OverviewElementListener {
    void addElement(uk.co.mivotor.seospider.elements.AbstractSeoElement seoElement);

    void refresh();

    void clear();

    void addElement(uk.co.mivotor.seospider.elements.AbstractSeoElement seoElement, SeoElementFilterKey previouslyRemovedFilter);
}
