/*
 * Builds a pop-over text editor that starts with the supplied text and passes every change back
 * through the consumer, so edits take effect at once.
 */
package uk.co.mivotor.utils.presets_list;

import java.util.function.Consumer;
import java.util.function.Supplier;

import org.controlsfx.control.PopOver.ArrowLocation;

import uk.co.mivotor.utils.W.b.PopOverEditor;

public final class PresetEditors {

    public static PopOverEditor createEditor(Supplier<String> textSupplier,
            Consumer<String> textConsumer) {
        var editor = PopOverEditor.create("", ArrowLocation.TOP_RIGHT);
        editor.setWidth(300);
        editor.setHeight(800);
        editor.setText(textSupplier.get());
        editor.textProperty().addListener((cl, o, n) -> {
            textConsumer.accept(editor.getText());
        });
        return editor;
    }
}
