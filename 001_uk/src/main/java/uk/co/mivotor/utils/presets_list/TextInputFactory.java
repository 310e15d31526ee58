/*
 * Builds an expandable text field that shows the getter's current value and passes every edit to
 * the setter.
 */
package uk.co.mivotor.utils.presets_list;

import java.util.function.Consumer;
import java.util.function.Supplier;

import org.controlsfx.control.PopOver;

import uk.co.mivotor.utils.bg.controls.ExpandableTextField2;

public final class TextInputFactory
{
    public static ExpandableTextField2 create(Supplier<String> get, Consumer<String> set)
    {
        var popOver = ExpandableTextField2.create("", PopOver.ArrowLocation.TOP_RIGHT);
        popOver.setMinWidth2(300);
        popOver.setExpandedWidth(800);

        // Sets the text before adding the listener, so loading the initial value does not call
        // set.
        popOver.setText(get.get());
        popOver.textProperty().addListener((ov, oldV, newV) -> set.accept(popOver.getText()));
        return popOver;
    }
}
