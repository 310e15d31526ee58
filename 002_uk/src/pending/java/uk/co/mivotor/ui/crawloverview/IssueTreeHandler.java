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
    void select(final TreeItem<id185793919> item);

    /**
     * Look up the values for the given element and filter key.
     */
    List<String> lookup(seo.spider.seoelements.id element, SeoElementFilterKey filterKey);
}
