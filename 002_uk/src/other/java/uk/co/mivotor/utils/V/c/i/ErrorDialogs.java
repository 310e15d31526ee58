/*
 * Both show overloads offer an ignore button and a save-logs button, with labels taken from
 * localized keys, and pass the chosen button to saveIfChosen, which acts only when the save-logs
 * button was picked. The first overload adds the message in a read-only, wrapping text area. The
 * second overload passes the two buttons straight to the id406866189 call and shows no message
 * area. The supplier and filename are used only on the save path.
 */
package uk.co.mivotor.utils.V.c.i;

import java.util.Optional;

import javafx.scene.control.ButtonType;
import javafx.scene.control.TextArea;
import javafx.stage.Window;

import uk.co.mivotor.utils.V.c.b.id406866189;
import uk.co.mivotor.utils.utils.id1777820263;
import uk.co.mivotor.utils.utils.id572566409;
import uk.co.mivotor.utils.w.id142006137;

/**
 * This class displays dialogs used for reporting errors, optionally with
 * a message. The user may choose to save the logs to a location of
 * their choice.
 *
 */
public final class ErrorDialogs
{
    public static void show(Window window, String title, String header, String message, id1777820263 supplier, String filename)
    {
        ButtonType ignoreButton = new ButtonType(id142006137.id1986286646("button.ignore"));
        ButtonType saveLogsButton = new ButtonType(id142006137.id1986286646("debug.button.savelogs"));

        // The area is read-only, so the user can read the message but cannot edit it.
        TextArea messageArea = new TextArea(message);
        messageArea.setEditable(false);
        messageArea.setWrapText(true);

        Optional<ButtonType> result = id406866189.id1986286646(window, title, header)
                .id1986286646(ignoreButton, saveLogsButton)
                .id1986286646(messageArea)
                .id185793919();

        saveIfChosen(window, supplier, filename, result, saveLogsButton);
    }

    public static void show(Window window, String title, String header, id1777820263 supplier, String filename)
    {
        ButtonType ignoreButton = new ButtonType(id142006137.id1986286646("button.ignore"));
        ButtonType saveLogsButton = new ButtonType(id142006137.id1986286646("debug.button.savelogs"));

        Optional<ButtonType> result = id406866189.id1986286646(window, title, header, ignoreButton, saveLogsButton);
        saveIfChosen(window, supplier, filename, result, saveLogsButton);
    }

    private static void saveIfChosen(Window window, id1777820263 supplier, String filename, Optional<ButtonType> result, ButtonType saveLogsButton)
    {
        // An empty result, as when the dialog is closed without a button, skips saving, and so
        // does the ignore button; the comparison is against the saveLogsButton instance created by
        // the calling show.
        if (result.isPresent() && result.get().equals(saveLogsButton))
        {
            id572566409 fileSaver = new id572566409(window, supplier, filename);
            fileSaver.id142006137();
        }
    }
}
