/*
 * Assembles a JavaFX Dialog from values gathered by chained setters, then build() applies them all
 * in one pass. That pass sets the owner, texts and content, then escape handling, sizing, buttons,
 * ids and click tracking, then the default and left buttons, disable bindings, and the close and
 * showing callbacks. Every setter only stores fields and returns this, so setters may be called in
 * any order before build(). The result handler and the shown action are deferred with
 * Platform.runLater, and the configured dialog is handed back inside a DialogWrapper.
 */
package uk.co.mivotor.utils.dialog;

import java.util.Arrays;
import java.util.function.Consumer;
import java.util.function.Function;

import javafx.application.Platform;
import javafx.beans.binding.BooleanExpression;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.geometry.Rectangle2D;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.DialogPane;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.stage.Stage;
import javafx.stage.Window;

import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.bg.buttons.DialogButtons;
import uk.co.mivotor.utils.bg.buttons.StandardButtons;
import uk.co.mivotor.utils.ui.support.ModalWindows;
import uk.co.mivotor.utils.bg.fx.controls.AppStyles;
import uk.co.mivotor.utils.bg.fx.controls.Screens;

public class DialogBuilder<R> {

    /**
     * Analytics sink named after the title; it records escape presses, button clicks and close
     * requests.
     */
    private final AnalyticsTracker tracker;
    private final Dialog<R> dialog;
    private final Window owner;
    private final String title;
    private final Node content;

    /**
     * A no-op by default, so build() can always call it; it receives the dialog result after a
     * close request.
     */
    private Consumer<R> resultHandler = r -> {};
    private Action shownHandler = () -> {};

    private String dialogId = null;
    private DialogSize minSize = null;

    private ButtonType[] buttons = new ButtonType[]{};
    private ButtonType defaultButton = null;
    /**
     * Maps each button type to an expression that enables the button while true; the default
     * answer of null leaves that button's disabled state unbound.
     */
    private Function<ButtonType, BooleanExpression> disableRule = a -> null;
    private String contentText = null;
    private Node expandableContent = null;
    private String headerText = null;
    /**
     * False unless consumeEscapeKey() is called, in which case Escape is swallowed instead of
     * closing the dialog.
     */
    private boolean consumeEscape;
    private Node leftButton = null;

    // Constructors

    public DialogBuilder(Window owner, String title, Node content) {
        this(new Dialog<>(), owner, title, content);
    }

    public DialogBuilder(Dialog<R> dialog, Window owner, String title, Node content) {
        this.dialog = dialog;
        this.owner = owner;
        this.title = title;
        this.content = content;

        // For example, a title of Export gives the tracker name "Dialog - Export".
        this.tracker = new AnalyticsTracker("Dialog - %s".formatted(this.title));
    }

    // Configuration

    public final DialogBuilder<R> setDialogId(String dialogId) {
        this.dialogId = dialogId;
        return this;
    }

    public final DialogBuilder<R> setMinSize(int width, int height) {
        this.minSize = new DialogSize(width, height);
        return this;
    }

    public final DialogBuilder<R> setButtons(ButtonType... buttons) {
        this.buttons = buttons;
        return this;
    }

    public final DialogBuilder<R> setDefaultButton(ButtonType defaultButton) {
        this.defaultButton = defaultButton;
        return this;
    }

    /**
     * Replaces both the button list and the default button, overwriting earlier setButtons or
     * setDefaultButton calls, and later calls to those overwrite it in turn.
     */
    public final DialogBuilder<R> applyPreset(DialogButtons preset) {
        this.buttons = preset.getButtons();
        this.defaultButton = preset.getPrimary();
        return this;
    }

    public final DialogBuilder<R> setDisableRule(Function<ButtonType, BooleanExpression> disableRule) {
        this.disableRule = disableRule;
        return this;
    }

    /**
     * Buttons whose data counts as a default button are enabled exactly while expression is true;
     * every other button gets constant true and stays enabled. For example, with expression false,
     * OK is disabled and Cancel stays clickable.
     */
    public final DialogBuilder<R> disableWhen(BooleanExpression expression) {
        this.disableRule = buttonType -> {
            if (buttonType.getButtonData().isDefaultButton()) {
                return expression;
            }
            else{
                return new SimpleBooleanProperty(true);
            }
        };

        return this;
    }

    public final DialogBuilder<R> setLeftButton(Node leftButton) {
        this.leftButton = leftButton;
        return this;
    }

    public final DialogBuilder<R> setExpandableContent(Node expandableContent) {
        this.expandableContent = expandableContent;
        return this;
    }

    public final DialogBuilder<R> setContentText(String contentText) {
        this.contentText = contentText;
        return this;
    }

    public final DialogBuilder<R> setHeaderText(String headerText) {
        this.headerText = headerText;
        return this;
    }

    public final DialogBuilder<R> setResultHandler(Consumer<R> resultHandler) {
        this.resultHandler = resultHandler;
        return this;
    }

    public final DialogBuilder<R> setShownHandler(Action shownHandler) {
        this.shownHandler = shownHandler;
        return this;
    }


    public final DialogBuilder<R> consumeEscapeKey() {
        this.consumeEscape = true;
        return this;
    }

    // Actions

    public final DialogWrapper<R, Dialog<R>> build() {

        // Mutates the held dialog and adds a listener and a key filter each time, so calling
        // build() twice on one builder stacks those handlers.
        dialog.initOwner(owner);
        dialog.setTitle(title);
        dialog.setHeaderText(headerText);
        dialog.setGraphic(null); // removes dialog icon
        dialog.setContentText(contentText);
        // On every show and hide, passes the owner and the negated showing flag to ModalWindows.
        dialog.showingProperty().addListener((a, b, showing) -> ModalWindows.setBlocking(owner, !showing));

        DialogPane pane = dialog.getDialogPane();
        pane.setContent(content);
        pane.setExpandableContent(expandableContent);
        pane.setId(dialogId);
        pane.setStyle(AppStyles.currentTheme());

        // track escape presses

        Scene paneScene = pane.getScene();
        // A filter on the scene runs before the dialog's own key handling, so consuming the event
        // stops Escape from reaching the dialog; otherwise the dialog is closed directly.
        paneScene.addEventFilter(KeyEvent.KEY_PRESSED, event -> {
            if (event.getCode() == KeyCode.ESCAPE) {
                tracker.track("Escape key press");
                if (!consumeEscape) {
                    dialog.close();
                } else {
                    event.consume();
                }
            }
        });

        Scene scene = paneScene;
        Stage stage = (Stage) scene.getWindow();
        // A null fill leaves the scene background transparent, so only the styled pane is painted.
        scene.setFill(null);

        // Size

        if (minSize != null) {
            // Resizing is switched on so the pane minimum can take effect; the stage minimum is
            // set only once the dialog is shown, when its real size is known.
            dialog.setResizable(true);

            pane.setMinWidth(minSize.width());
            pane.setMinHeight(minSize.height());

            // Maximise window if it's bigger than screen size
            dialog.setOnShown(e -> {

                // size to min size
                stage.sizeToScene();

                // adjust title bar height
                double currentHeight = stage.getHeight() - scene.getHeight();
                // Stage height minus scene height is the decoration height, e.g. 530 - 500 = 30;
                // if either is not yet known the result is NaN, so 30 is used.
                double titlebarHeight = Double.isNaN(currentHeight) ? 30 : currentHeight;

                stage.setMinWidth(minSize.width());
                // Adding the decoration keeps the content area at least minSize, e.g. a minimum
                // height of 400 gives a stage minimum of 430.
                stage.setMinHeight(minSize.height() + titlebarHeight);

                // maximise dialog if it exceeds screen size

                // use the bounds of the screen showing the stage
                boolean maximise = false;

                Rectangle2D bounds = Screens.getStageScreen(stage).getBounds();

                // An oversized window is first shrunk to its minimum and then maximised, so it
                // fills the screen it is on instead of overflowing it.
                if (stage.getWidth() > bounds.getWidth()) {
                    assert stage.getMinWidth() > 0;
                    stage.setWidth(stage.getMinWidth());
                    maximise = true;
                }

                if (stage.getHeight() > bounds.getHeight()) {
                    assert stage.getMinHeight() > 0;
                    stage.setHeight(stage.getMinHeight());
                    maximise = true;
                }

                if (maximise) {
                    // Deferred until this shown handler has returned and the size changes above
                    // are in place.
                    Platform.runLater(() -> stage.setMaximized(true));
                }
            });
        } else {
            dialog.setOnShown(e -> {

                // expand if content exists
                if (expandableContent != null) {
                    pane.setExpanded(true);
                }

                // Without a minimum size the dialog keeps its natural size and the user cannot
                // resize it.
                dialog.setResizable(false);
            });
        }

        var dialogButtons = dialog.getDialogPane().getButtonTypes();
        // Clearing drops any button types the dialog already had; with none configured a lone OK
        // is added so the dialog can still be dismissed.
        dialogButtons.clear();

        if (buttons.length > 0) {
            dialogButtons.addAll(buttons);
        } else {
            dialogButtons.addAll(ButtonType.OK);
        }

        // give standard buttons ids so they can be looked up

        setButtonId(dialog.getDialogPane(), ButtonType.YES, "dialog_yes");
        // Both OK types map to dialog_ok and both export types to dialog_export, so a lookup by id
        // works whichever variant was configured.
        setButtonId(dialog.getDialogPane(), ButtonType.NO, "dialog_no");
        setButtonId(dialog.getDialogPane(), ButtonType.OK, "dialog_ok");
        setButtonId(dialog.getDialogPane(), ButtonType.CANCEL, "dialog_cancel");
        setButtonId(dialog.getDialogPane(), ButtonType.CLOSE, "dialog_close");
        setButtonId(dialog.getDialogPane(), ButtonType.APPLY, "dialog_apply");
        setButtonId(dialog.getDialogPane(), StandardButtons.OK, "dialog_ok");
        setButtonId(dialog.getDialogPane(), StandardButtons.EXPORT, "dialog_export");
        setButtonId(dialog.getDialogPane(), StandardButtons.EXPORT_NO_ELLIPSIS, "dialog_export");

        // Add click tracking

        Arrays.asList(buttons)
            .forEach(button -> {
                // Only the configured array is walked, so the OK added when it was empty gets
                // neither tracking nor the sizing change; turning off uniform size lets each
                // button keep its own width.
                Node node = dialog.getDialogPane().lookupButton(button);
                ButtonBar.setButtonUniformSize(node, false);
                Button delegate = (Button) dialog.getDialogPane().lookupButton(button);
                // The text is read inside the action, at click time, so the tracked label matches
                // the button's current text.
                delegate.setOnAction(event -> tracker.track(() -> "Button - %s".formatted(delegate.getText())));
            });

        if (defaultButton != null) {
            // Fully qualified because the imported DialogButtons from the buttons package has the
            // same simple name.
            uk.co.mivotor.utils.ui.support.DialogButtons.markDefaultButton(dialog, defaultButton);
        }

        if (leftButton != null) {
            // The bar is found by its style class; LEFT button data makes the bar place the node
            // at its left edge, apart from the dialog's own buttons.
            ButtonBar buttonBar = (ButtonBar) dialog.getDialogPane().lookup(".button-bar");
            ButtonBar.setButtonData(leftButton, ButtonBar.ButtonData.LEFT);
            buttonBar.getButtons().add(leftButton);
        }

        // Bind disabled state of buttons

        for (ButtonType type : pane.getButtonTypes()) {
            BooleanExpression expression = disableRule.apply(type);
            if (expression == null) {
                continue;
            }
            // Bound to the negation, so the rule's expression means enabled; once bound, the
            // button's disable property can no longer be set directly.
            pane.lookupButton(type).disableProperty().bind(expression.not());
        }

        dialog.setOnCloseRequest(e -> {
            // Read before the dialog closes; the handler is queued so it runs on the FX thread
            // after this close request has been processed.
            R result = dialog.getResult();

            tracker.track(() -> "Close request - %s".formatted(result));

            Platform.runLater(() -> resultHandler.accept(result));
        });

        // Queued from the showing event rather than run inside it, so the action runs on the FX
        // thread after the showing handlers return.
        dialog.setOnShowing(e -> Platform.runLater(() -> shownHandler.call()));

        return new DialogWrapper<>(dialog);
    }

    public final void show() {
        // Returns without waiting; the outcome reaches resultHandler instead of being returned.
        this.build().show();
    }

    private static void setButtonId(DialogPane pane, ButtonType button, String id) {
        // lookupButton gives null for types not in the pane, and those are skipped.
        Node node = pane.lookupButton(button);
        if (node != null) {
            node.setId(id);
        }
    }
}
