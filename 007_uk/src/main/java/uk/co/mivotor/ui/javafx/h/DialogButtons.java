/*
 * Maps DialogButton constants to JavaFX button types and back for dialog subclasses. Six constants
 * map to fixed button types in a static table, and any other constant gets a new ButtonType
 * labelled with its text. constantFor reverses the mapping, first through the table and then by
 * label for custom buttons.
 */
package uk.co.mivotor.ui.javafx.h;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;

import uk.co.mivotor.analyser.project.fileimporter.DialogButton;

public abstract class DialogButtons {
    /**
     * Because this is an EnumMap, constantFor walks the entries in the enum's declaration order.
     */
    private static final Map<DialogButton, ButtonType> buttonTypes = new EnumMap<>(DialogButton.class);

    protected DialogButtons() {
    }

    static {
        buttonTypes.put(DialogButton.OK, ButtonType.OK);
        buttonTypes.put(DialogButton.OK_FOR_ALL_FILES, uk.co.mivotor.utils.W.d.c.ButtonTypes.OK_FOR_ALL_FILES);
        buttonTypes.put(DialogButton.CANCEL, ButtonType.CANCEL);
        buttonTypes.put(DialogButton.CLOSE, ButtonType.CLOSE);
        buttonTypes.put(DialogButton.YES, ButtonType.YES);
        buttonTypes.put(DialogButton.NO, ButtonType.NO);
    }

    /**
     * Applies the same mapping as toButtonTypeList but returns an array. Each call creates new
     * ButtonType objects for unmapped constants.
     */
    protected static ButtonType[] toButtonTypes(List<DialogButton> types) {
        return types.stream()
                .map(type -> Objects.requireNonNullElseGet(buttonTypes.get(type), () -> new ButtonType(type.getLabel())))
                .toArray(ButtonType[]::new);
    }

    protected static List<ButtonType> toButtonTypeList(List<DialogButton> options) {
        List<ButtonType> result = new ArrayList<>();

        for (var option : options) {
            ButtonType match = buttonTypes.get(option);
            if (match != null) {
                result.add(match);
            } else {
                result.add(new ButtonType(option.getLabel()));
            }
        }

        return result;
    }

    /**
     * Example: a button made for an unmapped constant is not in the table. It has
     * ButtonData.OTHER, because the single-argument ButtonType constructor sets it, so it is found
     * by comparing its text with each constant's label.
     */
    protected static DialogButton constantFor(ButtonType buttonType) {
        DialogButton result = null;

        for (var entry : buttonTypes.entrySet()) {
            if (entry.getValue().equals(buttonType)) {
                result = entry.getKey();
                break;
            }
        }

        // no mapped button matched, so match custom buttons by their text
        if ((result == null) && buttonType.getButtonData().equals(ButtonBar.ButtonData.OTHER)) {
            for (var constant : DialogButton.values()) {
                if (constant.getLabel().equals(buttonType.getText())) {
                    result = constant;
                    break;
                }
            }
        }

        // With assertions disabled, a button that matches nothing makes this method return null to
        // the caller.
        assert result != null : "ret in getButtonConstant() was null";

        return result;
    }
}
