package uk.co.mivotor.utils.f.b;

import java.util.Optional;

import javafx.beans.binding.BooleanExpression;
import javafx.beans.binding.IntegerExpression;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.scene.Node;

import uk.co.mivotor.utils.utils.Labeled;

/**
 * Sealed, so only SettingsEntry and BlankItem can implement it; the defaults give an
 * always-valid item with zero errors.
 */
public sealed interface SettingItem extends Labeled permits SettingsEntry, BlankItem {
    void buildUi();

    Optional<String> getGuideKey();

    Node getContent();

    default BooleanExpression validProperty() {
        return new SimpleBooleanProperty(true);
    }

    default IntegerExpression countProperty() {
        return new SimpleIntegerProperty(0);
    }

    default void onSelected() {
        // NOOP
    }

    default boolean fitToHeight() {
        return true;
    }

    /**
     * The key is derived from the label, so two items with the same label share a key and key
     * lookup finds the first.
     */
    default String getKey() {
        return uk.co.mivotor.utils.W.ComponentIds.toIdentifier(getLabel());
    }

    /**
     * Null means no graphic; the tree cell and page header both allow that.
     */
    default Node getHeaderGraphic() {
        return null;
    }
}
