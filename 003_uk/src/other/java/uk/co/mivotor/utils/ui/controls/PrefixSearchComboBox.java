package uk.co.mivotor.utils.ui.controls;

import impl.org.controlsfx.tools.PrefixSelectionCustomizer;

import javafx.scene.control.ComboBox;
import javafx.scene.control.ListView;
import javafx.scene.control.skin.ComboBoxListViewSkin;
import javafx.scene.input.KeyEvent;

import uk.co.mivotor.utils.bg.controls.ListViewAccessor;

/**
 * A non-editable `ComboBox` with prefix selection via the keyboard. After a
 * key is released, the popup list is scrolled to the selected item.
 */
public final class PrefixSearchComboBox<T> extends ComboBox<T> {

    public PrefixSearchComboBox() {
        super();
        setEditable(false);
        setOnKeyReleased(this::handleKeyReleased);
        PrefixSelectionCustomizer.customize(this);
    }

    private void handleKeyReleased(KeyEvent evt) {
        // Navigation, function, media and modifier keys are ignored, so only keys that can change
        // the prefix selection cause a scroll.
        if (evt.getCode().isNavigationKey() ||
            evt.getCode().isFunctionKey() ||
            evt.getCode().isMediaKey() ||
            evt.getCode().isModifierKey()) return;

        // This needs the skin to be a ComboBoxListViewSkin, which is the default skin.
        ListView<?> popupList = ListViewAccessor.listViewOf((ComboBoxListViewSkin) getSkin());
        popupList.scrollTo(popupList.getSelectionModel().getSelectedIndex());
    }
}
