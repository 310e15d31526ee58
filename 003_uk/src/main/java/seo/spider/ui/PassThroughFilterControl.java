package seo.spider.ui;

import java.util.List;

import javafx.scene.control.ToolBar;

import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.elements.AbstractSeoElement;
import uk.co.mivotor.utils.ui.components.DropDown;

/**
 * Adds no toolbar controls and takes the filter keys straight from the element, only selecting the
 * key asked for.
 */
final class PassThroughFilterControl implements FilterToolBarBinder {
    private final DropDown<SeoElementFilterKey> keyList;

    /**
     * Constructs a new pass-through filter with the given key dropdown.
     *
     * @param keyList the key dropdown this control will interact with
     */
    PassThroughFilterControl(DropDown<SeoElementFilterKey> keyList) {
        this.keyList = keyList;
    }

    @Override
    public final void setToolBar(final ToolBar bar) {
    }

    @Override
    public final void setFilterKey(final SeoElementFilterKey key) {
        keyList.setSelectedItem(key);
    }

    @Override
    public final List<SeoElementFilterKey> getFilterKeys(final AbstractSeoElement element) {
        return element.getFilterKeys();
    }
}
