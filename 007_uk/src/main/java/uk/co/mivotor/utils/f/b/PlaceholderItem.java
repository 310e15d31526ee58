/*
 * Inactive settings tree entry that carries only a name, for example the root item SettingsDialog
 * builds from its title. Every method returns a fixed neutral value, so it never reports changes,
 * never blocks a button, never asks for a restart and never matches a search.
 */
package uk.co.mivotor.utils.f.b;

import java.util.Optional;

import javafx.beans.binding.BooleanExpression;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.scene.Node;
import javafx.scene.control.ButtonType;

/**
 * Defines an inactive placeholder tree item.
 */
public final class PlaceholderItem implements SettingsEntry {
    private final String name;

    /**
     * Constructor.
     *
     * @param name the name of the item
     */
    public PlaceholderItem(String name) {
        this.name = name;
    }

    @Override
    public final void buildUi() {
        // Stub
    }

    @Override
    public final Node getContent() {
        // There is no content pane, so callers get null and must handle it.
        return null;
    }

    @Override
    public final BooleanExpression changedProperty() {
        // A new unbound false property, so this entry never marks the dialog as dirty.
        return new SimpleBooleanProperty(false);
    }

    @Override
    public final void onOpen() {
        // Stub
    }

    @Override
    public final boolean canApply(ButtonType buttonType) {
        return true;
    }

    @Override
    public final void onButton(ButtonType buttonType) {
        // Stub
    }

    @Override
    public final BooleanExpression restartRequired() {
        // Never done
        return new SimpleBooleanProperty(false);
    }

    @Override
    public final String getKey() {
        // The key and the label are both the name given to the constructor.
        return name;
    }

    @Override
    public final String getLabel() {
        return name;
    }

    @Override
    public final Optional<String> getGuideKey() {
        return Optional.empty();
    }

    @Override
    public final boolean matches(String pattern) {
        // Always false, so a search filter never keeps this entry by its own match.
        return false;
    }
}
