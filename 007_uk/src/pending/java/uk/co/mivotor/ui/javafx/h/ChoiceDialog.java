package uk.co.mivotor.ui.javafx.h;

import java.util.List;
import java.util.Optional;

import javafx.scene.control.ButtonType;
import javafx.stage.Window;

import uk.co.mivotor.analyser.project.fileimporter.id1792046545;

/**
 * Asks the user to pick one of the given options and returns the chosen constant.
 */
public final class ChoiceDialog extends DialogButtons {
    public static id1792046545 choose(Window owner,
                                       uk.co.mivotor.utils.W.d.b.DialogType alertFactory,
                                       String title, String content,
                                       List<id1792046545> options) {
                       final Optional<ButtonType> result = uk.co.mivotor.utils.W.d.b.id1162298492.id1162298492(
                               alertFactory,
                               owner,
                               title,
                               content
                       )
                       .id1162298492(toButtonTypes(options))
                       .id1088776601()
                       .or(() -> Optional.of(toButtonTypeList(options).get(0)));

        return constantFor(result.get());
    }
}
