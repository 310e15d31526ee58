/*
 * Adapts a drop-down of filter keys to FilterToolBarBinder. Setting a filter key selects that key
 * in the drop-down, the toolbar argument is ignored, and the keys offered for an element come from
 * SnippetUi.extractionFilterKeys.
 */
package seo.spider.ui;

import java.util.List;

import javafx.scene.control.ToolBar;

import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.seospider.elements.AbstractSeoElement;
import uk.co.mivotor.seospider.ui.crawl_config.custom.javascript.SnippetUi;
import uk.co.mivotor.utils.ui.components.DropDown;

final class SeoElementFilterBinding implements FilterToolBarBinder {

    private final DropDown<SeoElementFilterKey> binding;

    SeoElementFilterBinding(DropDown<SeoElementFilterKey> binding) {

        this.binding = binding;
    }

    @Override
    public final void setToolBar(ToolBar bar) {
        // do nothing
    }

    @Override
    public final void setFilterKey(SeoElementFilterKey key) {
        binding.setSelectedItem(key);
    }

    @Override
    public final List<SeoElementFilterKey> getFilterKeys(AbstractSeoElement element) {
        // Only computes keys for the given element; the drop-down's items are not changed here.
        return SnippetUi.extractionFilterKeys(element);
    }
}
