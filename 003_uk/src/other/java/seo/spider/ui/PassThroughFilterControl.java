package seo.spider.ui;

import java.util.List;

import javafx.scene.control.ToolBar;

import seo.spider.seoelements.SeoElement;
import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.utils.ui.controls.DropdownSelector;

/**
 * Adds no toolbar controls and takes the filter keys straight from the element, only selecting the
 * key asked for.
 */
final class PassThroughFilterControl implements FilterableView {
    private final DropdownSelector<SeoElementFilterKey> keyList;

    /**
     * Constructs a new pass-through filter with the given key dropdown.
     *
     * @param keyList the key dropdown this control will interact with
     */
    PassThroughFilterControl(DropdownSelector<SeoElementFilterKey> keyList) {
        this.keyList = keyList;
    }

    @Override
    public final void addToolBarItems(final ToolBar bar) {
    }

    @Override
    public final void onFilterKeyChanged(final SeoElementFilterKey key) {
        keyList.enableItem(key);
    }

    @Override
    public final List<SeoElementFilterKey> getFilterKeys(final SeoElement element) {
        return element.getFilterKeys();
    }
}
