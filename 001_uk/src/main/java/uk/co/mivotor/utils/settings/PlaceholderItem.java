/*
 * Fills the SettingsSection role with fixed answers and builds no user interface. Its only state
 * is the name, which it returns as both the localized and the dev name. Its validity expression is
 * always false, yet isValidFor accepts every button type. It never reports a change and never
 * matches a search.
 */
package uk.co.mivotor.utils.settings;

import java.util.Optional;

import javafx.beans.binding.BooleanExpression;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.scene.Node;
import javafx.scene.control.ButtonType;

/**
 * A fake config item, used as a placeholder
 */
public final class PlaceholderItem implements SettingsSection {
    private final String name;

    /**
     * Create a new PlaceholderItem
     *
     * @param name the display name of the item
     */
    public PlaceholderItem(String name) {
        this.name = name;
    }

    @Override
    public final void onOpen() {
        // do nothing
    }

    @Override
    public final Node createContent() {
        // Returns null rather than a node, since onOpen builds nothing.
        return null;
    }

    @Override
    public final BooleanExpression validityProperty() {
        // A new constant false property on each call; nothing ever sets it.
        return new SimpleBooleanProperty(false);
    }

    @Override
    public final void reset() {
        // do nothing
    }

    @Override
    public final boolean isValidFor(ButtonType type) {
        return true;
    }

    @Override
    public final void onButton(ButtonType type) {
        // do nothing
    }

    @Override
    public final BooleanExpression changedProperty() {
        return new SimpleBooleanProperty(false);
    }

    @Override
    public final String getLocalizedName() {
        return name;
    }

    @Override
    public final String getDevName() {
        return name;
    }

    @Override
    public final Optional<String> getDescription2() {
        return Optional.empty();
    }

    @Override
    public final boolean matches2(String s) {
        // False for every input, blank input included.
        return false;
    }
}
