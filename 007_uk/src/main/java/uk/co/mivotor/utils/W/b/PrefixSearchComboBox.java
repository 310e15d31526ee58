package uk.co.mivotor.utils.W.b;

import impl.org.controlsfx.tools.PrefixSelectionCustomizer;

import javafx.scene.control.ComboBox;
import javafx.scene.control.ListView;
import javafx.scene.control.skin.ComboBoxListViewSkin;
import javafx.scene.input.KeyEvent;

/**
 * Provides an easy way to select an item from a {@link ComboBox} by typing its prefix.
 *
 * @param <T> The type of the {@link ComboBox}'s value.
 */
public final class PrefixSearchComboBox<T> extends ComboBox<T> {

    /**
     * Constructor
     */
    public PrefixSearchComboBox() {
        super();
        setEditable(false);

        this.setOnKeyReleased(event -> handleKeyReleased(event));

        PrefixSelectionCustomizer.customize(this);
    }

    /**
     * Only keys that can change the selection by prefix scroll the list; navigation, function,
     * media and modifier keys are ignored.
     */
    private void handleKeyReleased(final KeyEvent keyEvent) {
        if (!keyEvent.getCode().isNavigationKey()
            && !keyEvent.getCode().isFunctionKey()
            && !keyEvent.getCode().isMediaKey()
            && !keyEvent.getCode().isModifierKey()) {

            final ListView list = ListViewAccess.getListView((ComboBoxListViewSkin) this.getSkin());

            // Keeps the item picked by the prefix selector visible in the popup list.
            list.scrollTo(list.getSelectionModel().getSelectedIndex());
        }
    }
}
