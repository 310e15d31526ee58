/*
 * Default TreeItemFilter that hands all the work to OverviewRowBuilder. Filter values for an
 * element and key come from buildRowValues. applyConfig resyncs a tree item's children using the
 * keys that SnippetUi.extractionFilterKeys returns for that item's element.
 */
package uk.co.mivotor.ui.crawloverview;

import java.util.List;

import javafx.scene.control.TreeItem;

import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.seospider.elements.AbstractSeoElement;
import uk.co.mivotor.seospider.ui.crawl_config.custom.javascript.SnippetUi;

/**
 * Extension point adapter
 */
final class TreeItemFilterAdapter implements TreeItemFilter {
    @Override
    public final List<String> getFilterValues(AbstractSeoElement element, SeoElementFilterKey key) {
        return OverviewRowBuilder.buildRowValues(element, key);
    }

    @Override
    public final void applyConfig(TreeItem<OverviewRow> el) {
        // The item must carry an OverviewRow value; a null value throws a NullPointerException
        // here before any sync.
        final AbstractSeoElement element = el.getValue().getElement();
        OverviewRowBuilder.syncChildren(el, SnippetUi.extractionFilterKeys(element));
    }
}
