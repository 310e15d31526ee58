/*
 * CheckBox subclass whose requestFocus override has an empty body.
 */
package uk.co.mivotor.utils.bg.controls;

import javafx.scene.control.CheckBox;

final class NoFocusCheckBox extends CheckBox
{
    // Focus requests are ignored
    @Override
    public final void requestFocus()
    {

    }
}
