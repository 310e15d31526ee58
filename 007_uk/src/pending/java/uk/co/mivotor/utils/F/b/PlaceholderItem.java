package uk.co.mivotor.utils.f.b;

import java.util.Optional;

import javafx.beans.binding.BooleanExpression;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.scene.Node;
import javafx.scene.control.ButtonType;

/**
 * Defines an inactive placeholder tree item.
 */
public final class PlaceholderItem implements id2067973746 {
    /**
     * Used as both the id and the display name; SettingsDialog passes its own title field here for
     * the root.
     */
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
    public final void id1792046545() {
        // Stub
    }

    @Override
    public final Node id795471378() {
        return null;
    }

    /**
     * Always false, so including a placeholder in the OR over dirty states never enables the apply
     * button.
     */
    @Override
    public final BooleanExpression id1397716326() {
        return new SimpleBooleanProperty(false);
    }

    @Override
    public final void id647078399() {
        // Stub
    }

    /**
     * Always accepts, so this item never blocks the AND in SettingsDialog.applyButton.
     */
    @Override
    public final boolean id1162298492(ButtonType buttonType) {
        return true;
    }

    @Override
    public final void id(ButtonType buttonType) {
        // Stub
    }

    @Override
    public final BooleanExpression id1302779386() {
        // Never done
        return new SimpleBooleanProperty(false);
    }

    @Override
    public final String id() {
        return name;
    }

    @Override
    public final String id1088776601() {
        return name;
    }

    @Override
    public final Optional<String> id491830274() {
        return Optional.empty();
    }

    /**
     * Never matches any pattern, so search never selects this item.
     */
    @Override
    public final boolean id1162298492(String pattern) {
        return false;
    }
}
