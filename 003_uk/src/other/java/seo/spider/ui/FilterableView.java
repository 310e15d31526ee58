/*
 * Contract for a view that adds its own tool bar controls, reacts to filter key changes and lists
 * an SEO element's filter keys.
 */
package seo.spider.ui;

import java.util.List;

import javafx.scene.control.ToolBar;

import seo.spider.seoelements.SeoElement;
import seo.spider.seoelements.SeoElementFilterKey;

interface FilterableView
{

    void addToolBarItems(ToolBar toolBar);

    void onFilterKeyChanged(SeoElementFilterKey filterKey);

    List<SeoElementFilterKey> getFilterKeys(SeoElement element);
}
