package uk.co.mivotor.utils.V.c.b;

import uk.co.mivotor.utils.ui.dialogs.alerts.BasicAlertType;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;

import javafx.application.Platform;
import javafx.beans.binding.BooleanExpression;
import javafx.scene.Node;
import javafx.scene.control.Alert;
import javafx.scene.control.Alert.AlertType;
import javafx.scene.control.ButtonType;
import javafx.stage.Window;

import uk.co.mivotor.utils.V.c.b.a.DialogContent;

/**
 * Wraps an Alert with a result handler that defaults to a no-op, so build works without onResult.
 */
public final class DialogBuilder {

    private final uk.co.mivotor.utils.dialog.DialogBuilder<ButtonType> dialog;
    private final Alert alert;
    private Consumer<ButtonType> resultHandler = b -> {
    };

    public DialogBuilder(Window owner, String title, Node content) {
        this(AlertType.NONE, owner, title, content);
    }

    public DialogBuilder(AlertType alertType, Window owner, String title, Node content) {
        alert = new Alert(alertType);
        dialog = new uk.co.mivotor.utils.dialog.DialogBuilder<>(alert, owner, title, content);
    }

    /**
     * The alert window title comes from the dialog type, while the given title appears only as the
     * caption inside the content.
     */
    public static DialogBuilder create(BasicAlertType dialogType, Window owner, String title, String message) {
        final Node content = DialogContent.withMessage(dialogType.getStyle(), title, message);
        return new DialogBuilder(dialogType.getAlertType(), owner, dialogType.getTitle(), content)
                .styleId(dialogType.getStyleId());
    }

    public final DialogBuilder onResult(final Consumer<ButtonType> handler) {
        resultHandler = handler;
        return this;
    }

    public final DialogBuilder styleId(String styleId) {
        dialog.id1986286646(styleId);
        return this;
    }

    public final DialogBuilder size(int width, int height) {
        dialog.id1986286646(width, height);
        return this;
    }

    public final DialogBuilder buttons(ButtonType... buttonTypes) {
        dialog.id1986286646(buttonTypes);
        return this;
    }

    public final DialogBuilder button(ButtonType buttonType) {
        dialog.id1986286646(buttonType);
        return this;
    }

    public final DialogBuilder option(uk.co.mivotor.utils.bg.buttons.DialogButtons option) {
        dialog.id1986286646(option);
        return this;
    }

    public final DialogBuilder disableRule(Function<ButtonType, BooleanExpression> rule) {
        dialog.id1986286646(rule);
        return this;
    }

    public final DialogBuilder content(Node content) {
        dialog.id1986286646(content);
        return this;
    }

    /**
     * Each call adds a new close handler to the same alert, so build should run once per builder.
     */
    public final LoggingAlert build() {
        dialog.id142006137();

        alert.setOnCloseRequest(event -> {
            final ButtonType result = alert.getResult();
            // The handler is deferred to the FX queue, so it runs after the close decision and
            // also fires for APPLY.
            Platform.runLater(() -> resultHandler.accept(result));
            // APPLY keeps the dialog open
            if (result == ButtonType.APPLY) {
                event.consume();
            }
        });

        return new LoggingAlert(alert);
    }

    public final void show() {
        build().id142006137();
    }

    public final Optional<ButtonType> showAndWait() {
        return build().id1986286646();
    }
}
