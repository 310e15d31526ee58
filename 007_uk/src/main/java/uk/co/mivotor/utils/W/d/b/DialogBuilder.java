/*
 * Fluent builder for alert dialogs that wraps a JavaFX Alert inside the shared dialog builder and
 * forwards each setter to it. Callers chain setters, then call build, show or showAndWait; each of
 * these three runs build, which finishes the wrapped builder, installs the close handler that
 * reports the pressed button to onResult, and returns an AlertDialog around the same Alert. The
 * static create method fills in the icon header, window title and dialog id from a DialogType.
 */
package uk.co.mivotor.utils.W.d.b;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;

import javafx.application.Platform;
import javafx.beans.binding.BooleanExpression;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;
import javafx.stage.Window;

import uk.co.mivotor.utils.W.d.b.a.DialogContent;

public final class DialogBuilder {

    /**
     * Defaults to a no-op so the close handler can always call it, even when the caller never sets
     * a listener.
     */
    private Consumer<ButtonType> onResult = buttonType -> {
    };
    private final uk.co.mivotor.utils.dialog.DialogBuilder<ButtonType> dialog;
    private final Alert alert;

    public DialogBuilder(Window owner, String title, Node content) {
        // AlertType.NONE gives an Alert without JavaFX's default buttons or graphic.
        this(Alert.AlertType.NONE, owner, title, content);
    }

    public DialogBuilder(Alert.AlertType alertType, Window owner, String title, Node content) {
        this.alert = new Alert(alertType);
        this.dialog = new uk.co.mivotor.utils.dialog.DialogBuilder<>(alert, owner, title, content);
    }

    public static DialogBuilder create(DialogType type, Window owner, String title, String content) {
        // The caller's title becomes the header label inside the content, while the window title
        // is the type's localized title; for ERROR with title "Save failed", the title bar shows
        // the localized error title and "Save failed" sits next to the icon.
        Node dialogContent = DialogContent.create(type.getKind(), title, content);
        return new DialogBuilder(type.getAlertType(), owner, type.getTitle(), dialogContent).dialogId(type.getDialogId());
    }

    public final DialogBuilder onResult(Consumer<ButtonType> onResult) {
        this.onResult = onResult;
        return this;
    }

    public final DialogBuilder dialogId(String dialogId) {
        dialog.setDialogId(dialogId);
        return this;
    }

    public final DialogBuilder size(int width, int height) {
        dialog.setMinSize(width, height);
        return this;
    }

    public final DialogBuilder buttons(ButtonType... buttons) {
        dialog.setButtons(buttons);
        return this;
    }

    public final DialogBuilder button(ButtonType button) {
        dialog.setDefaultButton(button);
        return this;
    }

    public final DialogBuilder option(uk.co.mivotor.utils.bg.buttons.DialogButtons option) {
        dialog.applyPreset(option);
        return this;
    }

    public final DialogBuilder disable(Function<ButtonType, BooleanExpression> disable) {
        dialog.setDisableRule(disable);
        return this;
    }

    public final DialogBuilder disable(BooleanExpression disable) {
        dialog.disableWhen(disable);
        return this;
    }

    public final DialogBuilder content(Node node) {
        dialog.setLeftButton(node);
        return this;
    }

    public final DialogBuilder styleClass(String styleClass) {
        dialog.setContentText(styleClass);
        return this;
    }

    public final AlertDialog build() {
        dialog.build();
        // Runs when the dialog is asked to close, after JavaFX has set the Alert's result.
        this.alert.setOnCloseRequest(event -> {
            ButtonType buttonType = alert.getResult();
            // Deferred with runLater so the callback runs after the close handling finishes, with
            // the result captured here.
            Platform.runLater(() -> this.onResult.accept(buttonType));
            if (buttonType == ButtonType.APPLY) {
                // keep the dialog open when Apply is pressed
                event.consume();
            }
        });
        return new AlertDialog(alert);
    }

    public final void show() {
        build().show();
    }

    public final Optional<ButtonType> showAndWait() {
        AlertDialog alertBuilder = build();
        // Once shown, focus is requested on the dialog's window on a later pulse; the scene check
        // skips this if the pane has no scene.
        alertBuilder.getDialog().setOnShown(event -> Platform.runLater(() -> {
            Scene scene = alertBuilder.getDialog().getDialogPane().getScene();
            if (null != scene) {
                scene.getWindow().requestFocus();
            }
        }));
        // Blocks until the dialog closes; since an Apply press consumes the close request, it does
        // not end the wait.
        return alertBuilder.showAndWait();
    }
}
