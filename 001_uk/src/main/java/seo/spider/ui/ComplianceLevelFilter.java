/*
 * Links a WCAG level dropdown to an existing dropdown of filter keys, so that the chosen level
 * decides which keys the key list offers. setToolBar adds the level dropdown to a toolbar. A user
 * pick runs selectLevel, which refills the key list and selects that level's violation key.
 * setFilterKey goes the other way, moving the level dropdown to match a key chosen elsewhere.
 */
package seo.spider.ui;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javafx.scene.control.ToolBar;

import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.accessibility.WcagCategory;
import uk.co.mivotor.seospider.accessibility.WcagLevelMapping;
import uk.co.mivotor.seospider.elements.AbstractSeoElement;
import uk.co.mivotor.utils.ui.components.DropDown;

public final class ComplianceLevelFilter implements FilterToolBarBinder
{
    /**
     * The key dropdown is only stored here; it gets its items once a level is picked or
     * setFilterKey moves to a new level.
     */
    public ComplianceLevelFilter(DropDown<SeoElementFilterKey> keyDropdown) {
        this.keyDropdown = keyDropdown;
        levelDropdown = new DropDown<>(Arrays.asList(WcagCategory.values()), WcagCategory::getLocalizedName);
        levelDropdown.setId("accessibility_compliance_level_dropdown");
        levelDropdown.setSelectedItem(WcagCategory.OVERVIEW);
        levelDropdown.setOnAction(this::selectLevel);
    }

    @Override
    public void setToolBar(ToolBar toolBar)
    {
        toolBar.getItems().add(levelDropdown.getNode());
    }

    @Override
    public void setFilterKey(SeoElementFilterKey key)
    {
        // Because of orElseThrow, every key passed in must map to a level; an unmapped key ends in
        // NoSuchElementException.
        final WcagCategory level = WcagLevelMapping.findLevel(key).orElseThrow();
        if (level != levelDropdown.getSelectedItem())
        {
            // The handler is detached while the level is set from code, so that selectLevel cannot
            // run for this change and replace the requested key with the level's violation key;
            // the key list is refreshed directly below instead.
            levelDropdown.setOnAction(null);
            levelDropdown.setSelectedItem(level);
            levelDropdown.setOnAction(this::selectLevel);
            updateLevelSelection(level);
        }
        setSelectedKey(key);
    }

    @Override
    public List<SeoElementFilterKey> getFilterKeys(AbstractSeoElement element)
    {
        // The element is ignored; the keys depend only on the selected level.
        return WcagLevelMapping.keysOf(levelDropdown.getSelectedItem());
    }

    private void selectLevel(WcagCategory level)
    {
        final SeoElementFilterKey key = WcagLevelMapping.findViolationKey(level).orElseThrow();
        updateLevelSelection(level);
        setSelectedKey(key);
    }

    private void updateLevelSelection(WcagCategory level)
    {
        keyDropdown.setItems(WcagLevelMapping.keysOf(level));
        keyDropdown.setSeparatorIndexes(Collections.singleton(0));
    }

    private void setSelectedKey(SeoElementFilterKey key)
    {
        keyDropdown.setSelectedItem(key);
    }

    private final DropDown<SeoElementFilterKey> keyDropdown;

    private final DropDown<WcagCategory> levelDropdown;
}
