package uk.co.mivotor.utils.V.a;

import javafx.scene.control.CheckBox;

/**
 * A checkbox that ignores focus requests.
 */
final class NonFocusableCheckBox extends CheckBox {

    /**
     * Left empty on purpose, so focus requests never move focus to the checkbox.
     */
    @Override
    public final void requestFocus() {}
}
