package uk.co.mivotor.ui.crawloverview;

import java.util.List;

import javafx.scene.control.TreeItem;

import seo.spider.seoelements.SeoElementFilterKey;

/**
 * Callbacks for the crawl overview tree.
 */
interface IssueTreeHandler {

    /**
     * Handle selection of the given tree item.
     */
    void select(final TreeItem<OverviewRow> item);

    /**
     * Look up the values for the given element and filter key.
     */
    List<String> lookup(uk.co.mivotor.seospider.elements.AbstractSeoElement element, SeoElementFilterKey filterKey);
}
