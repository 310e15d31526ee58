/*
 * Keeps a WCAG category dropdown and the shared filter-key dropdown in step. Picking a category in
 * this control's dropdown runs updateSelection, which fills the key list with that category's keys
 * and passes the category's violation key to enableItem. A key chosen elsewhere arrives through
 * onFilterKeyChanged, which moves the category dropdown to match without running updateSelection.
 * getFilterKeys ignores the element and always returns the keys of the category currently
 * selected.
 */
package seo.spider.ui;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javafx.scene.control.ToolBar;

import seo.spider.seoelements.SeoElement;
import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.accessibility.WcagCategory;
import uk.co.mivotor.seospider.accessibility.WcagLevelMapping;
import uk.co.mivotor.utils.ui.controls.DropdownSelector;

public final class AccessibilityLevelFilterControl implements FilterableView {
    private final DropdownSelector<SeoElementFilterKey> keyList;
    private final DropdownSelector<WcagCategory> dropdown;

    /**
     * Constructs a new accessibility level filter with the given key dropdown.
     *
     * @param keyList the key dropdown this control will interact with
     */
    public AccessibilityLevelFilterControl(DropdownSelector<SeoElementFilterKey> keyList) {
        this.keyList = keyList;

        var dropdown = new DropdownSelector<>(Arrays
                .asList(WcagCategory.values()), WcagCategory::getTitle);

        dropdown.setId("accessibility_compliance_level_dropdown");
        dropdown.enableItem(WcagCategory.OVERVIEW);

        // The same lambda is registered again in onFilterKeyChanged after being detached, so both
        // places must stay identical.
        dropdown.setOnSelectionChanged(d -> {
            updateSelection(d);
        });

        this.dropdown = dropdown;
    }

    @Override
    public final void addToolBarItems(final ToolBar bar) {
        bar.getItems().add(dropdown.getNode());
    }

    @Override
    public final void onFilterKeyChanged(final SeoElementFilterKey key) {
        // orElseThrow raises NoSuchElementException for a key that WcagLevelMapping maps to no
        // category, before either dropdown is touched.
        var dir = WcagLevelMapping.findLevel(key).orElseThrow();
        var wcagCategoryChanged = (dir != dropdown.getSelectedValue());

        if(wcagCategoryChanged) {
            final WcagCategory newWcagCategory = dir;

            // The handler is detached so that a selection-change callback caused by enableItem
            // does not run updateSelection, which would replace the incoming key with the
            // category's violation key.
            dropdown.setOnSelectionChanged(null);

            dropdown.enableItem(newWcagCategory);

            dropdown.setOnSelectionChanged(d -> {
                updateSelection(d);
            });

            showLevel(dir);
        }

        addKey(key);
    }

    @Override
    public final List<SeoElementFilterKey> getFilterKeys(final SeoElement element) {
        // The result depends only on the dropdown's selected category, so every element gets the
        // same keys.
        return WcagLevelMapping.keysOf(dropdown.getSelectedValue());
    }

    @SuppressWarnings("OptionalGetWithoutIsPresent")
    private void updateSelection(WcagCategory dir) {
        // Throws if the chosen category has no violation key in WcagLevelMapping.
        var key = WcagLevelMapping.findViolationKey(dir).orElseThrow();
        showLevel(dir);
        addKey(key);
    }

    private void showLevel(WcagCategory dir) {
        keyList.resetItems(WcagLevelMapping.keysOf(dir));
        // Each refill of the key list puts a separator at index 0.
        keyList.setSeparators(Collections.singleton(0));
    }

    private void addKey(SeoElementFilterKey key) {
        keyList.enableItem(key);
    }
}
