package uk.co.mivotor.ui.crawloverview;

import java.util.List;

import javafx.scene.control.TreeItem;

import seo.spider.seoelements.SeoElement;
import seo.spider.seoelements.SeoElementFilterKey;

/**
 * Content for a row of an overview table
 */
interface TreeRowContent {

    /**
     * Returns the label path segments under the root for the element and filter.
     */
    List<String> rowValuesFor(SeoElement seoElement, SeoElementFilterKey filterKey);

    /**
     * Brings the children of the item in line with its element's filters.
     */
    void updateChildren(TreeItem<OverviewItem> treeItem);

}
