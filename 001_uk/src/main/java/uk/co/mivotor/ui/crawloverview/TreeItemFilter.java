package uk.co.mivotor.ui.crawloverview;

import java.util.List;

import javafx.scene.control.TreeItem;

import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.seospider.elements.AbstractSeoElement;

/**
 * Allow adaption of same type elements.
 */
interface TreeItemFilter {
    /**
     * @param element element
     * @param filterKey key
     * @return values for the key
     */
    List<String> getFilterValues(AbstractSeoElement element, SeoElementFilterKey filterKey);

    /**
     * Update details with element
     * @param el element model
     */
    void applyConfig(TreeItem<OverviewRow> el);
}
