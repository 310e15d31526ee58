/*
 * Inert ConfigUI used as the root value of the configuration tree. It returns the given name as
 * both its localized and developer name, has no node, always allows closing, never asks for
 * restart, is never dirty, reports every button as handled and matches no search query.
 */
package uk.co.mivotor.utils.config.ui;

import java.util.Optional;

import javafx.beans.binding.BooleanExpression;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.scene.Node;
import javafx.scene.control.ButtonType;

public final class RootConfigMenuCategory implements ConfigUI {
    private final String name;

    public RootConfigMenuCategory(String name) {
        this.name = name;
    }

    @Override
    public final void buildUi() {
        // no-op
    }

    @Override
    public final Node getNode() {
        return null;
    }

    @Override
    public final BooleanExpression allowDialogToClose() {
        // Each call returns a new constant property, so listeners added to it never see a change.
        return new SimpleBooleanProperty(true);
    }

    @Override
    public final BooleanExpression enableOkAndRestart() {
        return new SimpleBooleanProperty(false);
    }

    @Override
    public final boolean onHandleButton(ButtonType buttonType) {
        return true;
    }

    @Override
    public final void afterHandleButton(ButtonType buttonType) {
        // no-op.
    }

    @Override
    public final BooleanExpression dirtyProperty() {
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
    public final Optional<String> getUserGuideLink() {
        return Optional.empty();
    }

    /**
     * Returning false for every query keeps the root itself out of search matches.
     */
    @Override
    public final boolean searchMatches(String query) {
        return false;
    }
}
