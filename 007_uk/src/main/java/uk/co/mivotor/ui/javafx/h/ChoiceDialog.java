/*
 * Shows a modal dialog with the given buttons and maps the pressed button back to its DialogButton
 * constant, using the shared mappings in DialogButtons.
 */
package uk.co.mivotor.ui.javafx.h;

import java.util.List;
import java.util.Optional;

import javafx.scene.control.ButtonType;
import javafx.stage.Window;

import uk.co.mivotor.analyser.project.fileimporter.DialogButton;

public final class ChoiceDialog extends DialogButtons {
    public static DialogButton choose(Window owner,
                                       uk.co.mivotor.utils.W.d.b.DialogType alertFactory,
                                       String title, String content,
                                       List<DialogButton> options) {
                       final Optional<ButtonType> result = uk.co.mivotor.utils.W.d.b.DialogBuilder.create(
                               alertFactory,
                               owner,
                               title,
                               content
                       )
                       .buttons(toButtonTypes(options))
                       .showAndWait()
                       .or(() -> Optional.of(toButtonTypeList(options).get(0)));

        return constantFor(result.get());
    }
}
