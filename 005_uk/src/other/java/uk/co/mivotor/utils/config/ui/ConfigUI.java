package uk.co.mivotor.utils.config.ui;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

import javafx.beans.binding.BooleanExpression;
import javafx.scene.Node;
import javafx.scene.control.ButtonType;

import uk.co.mivotor.utils.ui.JavaFxIds;
import uk.co.mivotor.utils.utils.Translatable;

public interface ConfigUI extends Searchable, Translatable {

    void buildUi();

    Node getNode();

    /**
     * Pages are ANDed, so any page returning false disables OK and marks the tree cell with an
     * error glyph.
     */
    BooleanExpression allowDialogToClose();

    /**
     * Pages are ORed; restart is allowed if any page asks for it.
     */
    BooleanExpression enableOkAndRestart();

    /**
     * Returning false lets the page scroll vertically instead of being stretched to the viewport
     * height.
     */
    default boolean isFitToHeight() {
        return true;
    }

    default void switchTo() {
    }

    default void switchAway() {
    }

    /**
     * Called when button handled prior to closing
     *
     * @return true if the button was handled
     */
    boolean onHandleButton(ButtonType buttonType);

    /**
     * Called after the button was handled and ui is closing
     */
    void afterHandleButton(ButtonType buttonType);

    /**
     * Represents whether ui or sub ui is dirty
     */
    BooleanExpression dirtyProperty();

    /**
     * Ids come from the localized name, so two pages with the same name match the same id, and the
     * first one found is selected.
     */
    default String getId() {
        return JavaFxIds.fromUserFacingString(getLocalizedName());
    }

    default Node getGlyph() {
        return null;
    }

    Optional<String> getUserGuideLink();

    default List<ConfigUI> getSubUis() {
        return Collections.emptyList();
    }
}
