package uk.co.mivotor.ui.javafx;

import javafx.scene.control.CheckBox;
import javafx.scene.control.CustomMenuItem;

/**
 * A menu item holding a check box; clicking it keeps the menu open.
 */
public final class CheckMenuItem extends CustomMenuItem {

    /**
     * Clicking the check box toggles it without closing the menu, because hide-on-click is off.
     */
    private final CheckBox checkBox;

    public CheckMenuItem(String text) {
        checkBox = new CheckBox(text);

        setContent(checkBox);
        setHideOnClick(false);
    }

    public void setCheckId(String id) {
        checkBox.setId(id);
    }

    public void setChecked(boolean selected) {
        checkBox.setSelected(selected);
    }

    public boolean isChecked() {
        return checkBox.isSelected();
    }
}
