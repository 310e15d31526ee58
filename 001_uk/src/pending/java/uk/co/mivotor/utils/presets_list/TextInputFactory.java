package uk.co.mivotor.utils.presets_list;

import java.util.function.Consumer;
import java.util.function.Supplier;

import org.controlsfx.control.PopOver;

import uk.co.mivotor.utils.bg.controls.ArrowPopOver;

public final class TextInputFactory
{
    /**
     * The popup starts with the current value, and every later text change is pushed to the setter
     * immediately, with no confirm step.
     */
    public static ArrowPopOver create(Supplier<String> get, Consumer<String> set)
    {
        var popOver = ArrowPopOver.of("", PopOver.ArrowLocation.TOP_RIGHT);
        popOver.setMinWidth(300);
        popOver.setMaxWidth(800);

        popOver.setText(get.get());
        popOver.textProperty().addListener((ov, oldV, newV) -> set.accept(popOver.getText()));
        return popOver;
    }
}
