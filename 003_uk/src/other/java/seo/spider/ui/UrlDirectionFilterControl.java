/*
 * Keeps a URL direction dropdown and the shared filter-key dropdown in step. Choosing a direction
 * refills the key list with that direction's keys. It then passes the key matching the current
 * selection, or the direction's variant of ResponseCodeElement.allKey, to enableItem. A key chosen
 * elsewhere arrives through onFilterKeyChanged, which moves the direction dropdown to match
 * without running updateSelection. getFilterKeys ignores the element and returns the keys of the
 * selected direction.
 */
package seo.spider.ui;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javafx.scene.control.ToolBar;

import seo.spider.seoelements.ResponseCodeElement;
import seo.spider.seoelements.SeoElement;
import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.utils.ui.controls.DropdownSelector;

final class UrlDirectionFilterControl implements FilterableView {
    private final DropdownSelector<SeoElementFilterKey> keyList;
    private final DropdownSelector<UrlDirection> dropdown;

    /**
     * Constructs a new URL direction filter with the given key dropdown.
     *
     * @param keyList the key dropdown this control will interact with
     */
    UrlDirectionFilterControl(DropdownSelector<SeoElementFilterKey> keyList) {
        this.keyList = keyList;

        var dropdown = new DropdownSelector<>(Arrays
                .asList(UrlDirection.values()), UrlDirection::getTitle);

        dropdown.setId("url_direction_dropdown_id");
        // The first direction is selected before the handler is attached, so the key list is not
        // refilled during construction.
        dropdown.selectFirst();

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
        var dir = UrlDirectionKeys.directionOf(key);
        // Enum constants are compared by identity; an equal direction leaves the key list as it is
        // and only passes the key on.
        var directionChanged = (dir != dropdown.getSelectedValue());

        if(directionChanged) {
            final UrlDirection newDir = dir;

            // The handler is detached so that a callback caused by enableItem cannot run
            // updateSelection and swap the incoming key.
            dropdown.setOnSelectionChanged(null);

            dropdown.enableItem(newDir);

            dropdown.setOnSelectionChanged(d -> {
                updateSelection(d);
            });

            showDirection(dir);
        }

        addKey(key);
    }

    @Override
    public final List<SeoElementFilterKey> getFilterKeys(final SeoElement element) {
        return UrlDirectionKeys.keysOf(dropdown.getSelectedValue());
    }

    @SuppressWarnings("OptionalGetWithoutIsPresent")
    private void updateSelection(UrlDirection dir) {
        // Tries to keep the user's current key in the new direction, falling back to the all-key
        // for that direction. The fallback's get() throws if UrlDirectionKeys has no such key.
        var key = UrlDirectionKeys
                .findKey(keyList.getSelectedValue(), dir)
                .orElse(UrlDirectionKeys.findKey(ResponseCodeElement.allKey, dir).get());

        showDirection(dir);
        addKey(key);
    }

    private void showDirection(UrlDirection dir) {
        keyList.resetItems(UrlDirectionKeys.keysOf(dir));
        // Each refill puts a separator at index 0 of the key list.
        keyList.setSeparators(Collections.singleton(0));
    }

    private void addKey(SeoElementFilterKey key) {
        keyList.enableItem(key);
    }
}
