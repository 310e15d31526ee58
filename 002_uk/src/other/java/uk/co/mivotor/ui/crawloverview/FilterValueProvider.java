/*
 * Supplies filter values for an element and filter key, and attaches a text input built from a
 * tree row's value to that tree item, delegating both jobs to id1042291041.
 */
package uk.co.mivotor.ui.crawloverview;

import java.util.List;

import javafx.scene.control.TreeItem;

import seo.spider.seoelements.SeoElementFilterKey;

final class FilterValueProvider implements id995128248 {

    @Override
    public List<String> id1986286646(uk.co.mivotor.seospider.elements.AbstractSeoElement seoElement, SeoElementFilterKey filterKey) {
        return id1042291041.id142006137(seoElement, filterKey);
    }

    @Override
    public void id1986286646(TreeItem<OverviewRow> treeItem) {
        // The input is created from the row's id2017611188 value before it is handed over together
        // with the item.
        id1042291041.id1986286646(treeItem,
                uk.co.mivotor.utils.presets_list.TextInputFactory.id1986286646(
                        treeItem.getValue().id2017611188()));
    }
}
