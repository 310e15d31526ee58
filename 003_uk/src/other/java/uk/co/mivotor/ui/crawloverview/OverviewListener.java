package uk.co.mivotor.ui.crawloverview;

import seo.spider.seoelements.SeoElement;
import seo.spider.seoelements.SeoElementFilterKey;

/**
 * Listens for changes as the user navigates through the different SEO elements
 */
public interface OverviewListener {

    /**
     * Called with the element the user navigated to.
     */
    void onElementChanged(SeoElement filter);

    /**
     * Called with both the element and the filter to select within it.
     */
    void onFilteredElementChanged(SeoElement elementToSelect, SeoElementFilterKey elementFilter);

    /**
     * Selection changes are ignored until resumeSelection is called.
     */
    void suspendSelection();

    void resumeSelection();

}
