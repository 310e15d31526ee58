package uk.co.mivotor.utils.ui.controls;

import javafx.scene.control.CheckBox;

/**
 * Check Box implementation that will never request focus
 */
final class NoFocusCheckBox extends CheckBox {
    /**
     * Leaving this empty keeps mouse clicks on the box from taking focus away from the current
     * control.
     */
    @Override
    public void requestFocus() {
        // DO NOT REQUEST FOCUS
    }
}
