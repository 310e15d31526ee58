/*
 * Contract for a panel that takes toolbars and filter keys and reports each element's keys.
 */
package seo.spider.ui;

import java.util.List;

import javafx.scene.control.ToolBar;

import seo.spider.seoelements.SeoElementFilterKey;

interface SeoElementFilterPanel {

    void addToolBar(ToolBar toolBar);

    void addFilter(SeoElementFilterKey key);

    List<SeoElementFilterKey> filtersFor(seo.spider.seoelements.id element);
}
