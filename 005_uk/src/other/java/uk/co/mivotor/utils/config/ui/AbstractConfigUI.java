/*
 * Base for config pages that supplies default button handling, fixed dialog-state properties and
 * text search. Subclasses register user-facing strings, and searchMatches fuzzy-matches a search
 * term against them. The shared ControlFactory gets configDirtied as its callback.
 */
package uk.co.mivotor.utils.config.ui;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.binding.BooleanExpression;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.geometry.Insets;
import javafx.scene.control.ButtonType;

import uk.co.mivotor.utils.config.ui.components.ControlFactory;

public abstract class AbstractConfigUI implements ConfigUI {

    protected static final int V_GAP = 10;
    protected static final int H_GAP = 10;
    /**
     * Space only below a node, V_GAP high.
     */
    protected static final Insets TOP_INSETS = new Insets(0, 0, V_GAP, 0);

    /**
     * A field initializer, so the callback is bound to this object before any subclass constructor
     * runs.
     */
    protected ControlFactory mControlFactory = new ControlFactory(this::configDirtied);

    private final List<String> userFacingStrings = new ArrayList<>();

    @Override
    public boolean onHandleButton(final ButtonType buttonType) {
        // Accepts every button unless a subclass overrides it.
        return true;
    }

    @Override
    public void afterHandleButton(final ButtonType buttonType) {
        // OVERRIDE
    }

    @Override
    public BooleanExpression allowDialogToClose() {
        return new SimpleBooleanProperty(true);
    }

    @Override
    public BooleanExpression enableOkAndRestart() {
        return new SimpleBooleanProperty(false);
    }

    @Override
    public boolean searchMatches(final String searchTerm) {
        // False when nothing has been registered, and stops at the first match.
        return this.userFacingStrings.stream()
                .anyMatch(userString -> Searchable.fuzzyMatch(searchTerm, userString));
    }

    protected abstract void configDirtied();

    /**
     * Registers a user-facing string contained in this pane to be included when searching. If the string
     * is null, it will not be added at all.
     * @param string The string to register
     */
    protected final void registerUserFacingString(final String string) {
        // Skipping null keeps fuzzyMatch from ever being handed a null string.
        if (string != null) {
            this.userFacingStrings.add(string);
        }
    }
}
