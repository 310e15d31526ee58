package uk.co.mivotor.utils.settings;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

import javafx.beans.binding.BooleanExpression;
import javafx.beans.binding.IntegerExpression;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.scene.Node;

import uk.co.mivotor.utils.ui.Slugs;
import uk.co.mivotor.utils.utils.SizeUnit;

/**
 * A Configuration node.  This node represents one page of configuration data
 */
public sealed interface ConfigNode extends SizeUnit permits SettingsSection, SettingsSection2, SettingsIndex, PlaceholderSettingsNode {

    /**
     * Build the user interface for this node
     */
    void onOpen();

    /**
     * Create the user interface element for this config item
     *
     * @return a node to add to the user interface
     */
    Node createContent();


    /**
     * @return the number of validation errors of this node
     */
    default IntegerExpression errorCountProperty() {
        // Defaults to 0 errors, kept in agreement with validProperty, which defaults to true.
        return new SimpleIntegerProperty(0);
    }

    /**
     * Method to call when the section is presented to the user
     */
    default void onShown() {
        // override if required
    }

    /**
     * Method to call when the node should be saved
     */
    default void onSave() {
        // override if required
    }

    /**
     * Determines when this node can be closed.
     * The default implementation assumes the node should always be closed.
     *
     * @return true if the node should always be closed
     */
    default boolean canClose() {
        return true;
    }


    /**
     * Return a slug representing this node
     *
     * @return a slug representing this node
     */
    default String getSlug() {
        // Built from the localized name, so a node whose name is null relies on Slugs handling
        // null.
        return Slugs.toSlug(getLocalizedName());
    }

    /**
     * Returns the icon for this node, if any
     *
     * @return the icon for this node
     */
    default Node getIcon() {
        return null;
    }

    /**
     * Return a description for this node
     *
     * @return an optional description of the node
     */
    Optional<String> getDescription2();

    /**
     * Return the child items
     *
     * @return the child items, possibly empty
     */
    default List<? extends ConfigNode> getChildren3() {
        // No children by default; this list is immutable.
        return Collections.emptyList();
    }

    /**
     * Property representing whether this node is valid.  Always valid by default.
     *
     * @return property of whether this node is valid
     */
    default BooleanExpression validProperty() {
        return new SimpleBooleanProperty(true);
    }
}
