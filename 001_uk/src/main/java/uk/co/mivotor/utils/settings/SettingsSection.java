package uk.co.mivotor.utils.settings;

import java.util.Collections;
import java.util.List;

import javafx.beans.binding.BooleanExpression;
import javafx.scene.control.ButtonType;

/**
 * A node to be used with {@code TreeItem}.
 */
non-sealed public interface SettingsSection extends ConfigNode, Searchable {
    /**
     * The property that says if the current content is valid or not.
     *
     * @return Observable boolean.
     */
    BooleanExpression validityProperty();

    /**
     * Called when the selection moves away from this item's page.
     */
    default void onShow() {}

    /**
     * Resets this section.
     */
    void reset();

    /**
     * Returns true if the section is valid and can be closed for a specified button type.
     */
    boolean isValidFor(ButtonType type);

    /**
     * Handles the push of the specified dialog button.
     */
    void onButton(ButtonType type);

    /**
     * Returns a property that indicates whether the current settings page have been changed.
     *
     * @return Observable boolean that indicates whether the settings page has been changed.
     */
    BooleanExpression changedProperty();

    /**
     * Returns the direct children of this item or an empty list if no children exist.
     *
     * @return The children.
     */
    default List<SettingsSection> getSubSections() {
        // A leaf by default; the search dialog recurses into these to build the tree.
        return Collections.emptyList();
    }

}
