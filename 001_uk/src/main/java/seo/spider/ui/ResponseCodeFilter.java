/*
 * Couples a URL-direction dropdown, added to the toolbar, with an existing response-code filter
 * dropdown whose items depend on the chosen direction. A user's direction choice goes through
 * selectDirection, which reloads the key list and selects the matching key. A key set from outside
 * goes through setFilterKey, which derives the direction from the key and realigns the direction
 * dropdown first. In both paths the key list is reloaded before a key is selected.
 */
package seo.spider.ui;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javafx.scene.control.ToolBar;

import seo.spider.seoelements.SeoElementFilterKey;

final class ResponseCodeFilter implements FilterToolBarBinder
{
    private final uk.co.mivotor.utils.ui.components.DropDown<SeoElementFilterKey> filterDropdown;
    private final uk.co.mivotor.utils.ui.components.DropDown<ResponseCodeUrlDirection> directionDropdown;

    /**
     * selectFirst runs before the action handler is attached, so the initial selection does not
     * call selectDirection or touch the filter dropdown's items.
     */
    ResponseCodeFilter(uk.co.mivotor.utils.ui.components.DropDown<SeoElementFilterKey> filterDropdown)
    {
        this.filterDropdown = filterDropdown;
        final ResponseCodeFilter self = this;
        uk.co.mivotor.utils.ui.components.DropDown<ResponseCodeUrlDirection> dropdown =
            new uk.co.mivotor.utils.ui.components.DropDown<>(Arrays.asList(ResponseCodeUrlDirection.values()), ResponseCodeUrlDirection::getLocalizedName);
        dropdown.setId("url_direction_dropdown_id");
        dropdown.selectFirst();
        dropdown.setOnAction(direction -> self.selectDirection(direction));
        this.directionDropdown = dropdown;
    }

    @Override
    public void setToolBar(ToolBar toolBar)
    {
        toolBar.getItems().add(directionDropdown.getNode());
    }

    @Override
    public void setFilterKey(final seo.spider.seoelements.SeoElementFilterKey key)
    {
        ResponseCodeUrlDirection direction = ResponseCodeFilterMapping.directionOf(key);
        // Enum values compare by identity, so this is true only when the key belongs to a
        // different direction from the one shown.
        boolean directionChanged = (direction != directionDropdown.getSelectedItem());

        if (directionChanged)
        {
            final ResponseCodeUrlDirection newDirection = direction;
            final ResponseCodeFilter self = this;
            // detach the listener while the direction is set programmatically
            directionDropdown.setOnAction(null);
            directionDropdown.setSelectedItem(newDirection);
            // The handler is reattached straight after, so later user choices still reach
            // selectDirection.
            directionDropdown.setOnAction(selected -> self.selectDirection(selected));
            applyDirection(direction);
        }

        // When the direction is unchanged, the existing item list is kept and only the selection
        // moves.
        applyKey(key);
    }

    @Override
    public List<SeoElementFilterKey> getFilterKeys(uk.co.mivotor.seospider.elements.AbstractSeoElement seoElement)
    {
        // The element is ignored; the result depends only on the selected direction.
        return ResponseCodeFilterMapping.keysFor(directionDropdown.getSelectedItem());
    }

    private void selectDirection(final ResponseCodeUrlDirection direction)
    {
        SeoElementFilterKey currentKey = filterDropdown.getSelectedItem();
        // The current key is kept if it has a counterpart in the new direction; otherwise the
        // responseCodeAll key for that direction is used. Because orElse evaluates its argument
        // eagerly, that fallback lookup and orElseThrow run on every call, so a direction that has
        // no responseCodeAll key throws NoSuchElementException even when currentKey matches.
        SeoElementFilterKey targetKey = ResponseCodeFilterMapping.find(currentKey, direction)
            .orElse(ResponseCodeFilterMapping
                .find(uk.co.mivotor.seospider.filters.ResponseCodeFilter.responseCodeAll, direction)
                .orElseThrow());
        // The list is reloaded before selection so that the target key is among the dropdown's
        // items when applyKey selects it.
        applyDirection(direction);
        applyKey(targetKey);
    }

    private void applyDirection(ResponseCodeUrlDirection direction)
    {
        // Replaces the whole item list with the keys mapped to this direction.
        filterDropdown.setItems(ResponseCodeFilterMapping.keysFor(direction));
        // Index 0 is passed as the separator index of the new key list.
        filterDropdown.setSeparatorIndexes(Collections.singleton(Integer.valueOf(0)));
    }

    private void applyKey(SeoElementFilterKey key)
    {
        filterDropdown.setSelectedItem(key);
    }
}
