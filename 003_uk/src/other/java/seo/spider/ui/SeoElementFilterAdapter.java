/*
 * Binds a SeoElement's filter keys to a dropdown. Setting a key enables that item in the DropDown,
 * and the key list comes from SnippetUi's extraction keys for the element. The toolbar setter does
 * nothing.
 */
package seo.spider.ui;

import java.util.List;

import javafx.scene.control.ToolBar;

import seo.spider.seoelements.SeoElement;
import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.ui.crawl_config.custom.javascript.SnippetUi;
import uk.co.mivotor.utils.ui.components.DropDown;

final class SeoElementFilterAdapter implements FilterToolBarBinder {
    private final DropDown<SeoElementFilterKey> filterList;

    SeoElementFilterAdapter(
            final DropDown<SeoElementFilterKey> filterList
    ) {
        this.filterList = filterList;
    }

    @Override
    public final void setToolBar(ToolBar toolBar) {
    }

    @Override
    public final void setFilterKey(SeoElementFilterKey key) {
        filterList.enableItem(key);
    }

    @Override
    public final List<SeoElementFilterKey> getFilterKeys(SeoElement seoElement) {
        return SnippetUi.extractionFilterKeys(seoElement);
    }
}
