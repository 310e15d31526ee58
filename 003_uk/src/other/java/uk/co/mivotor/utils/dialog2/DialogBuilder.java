/*
 * Configures a JavaFX Dialog through chained setters that only store options in fields and return
 * the builder. build then applies everything to the one Dialog instance: owner, title, content,
 * Escape handling and size handling when shown. It also sets the button list with CSS ids, disable
 * bindings, a menu-lock update on show and hide, and a deferred result callback. Finally it wraps
 * the dialog in DialogWrapper. Setters must be called before build, because build reads the fields
 * once.
 */
package uk.co.mivotor.utils.dialog2;

import java.util.Arrays;
import java.util.function.Consumer;
import java.util.function.Function;

import javafx.application.Platform;
import javafx.beans.binding.BooleanExpression;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.collections.ObservableList;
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

import uk.co.mivotor.utils.logging.ActionLog;
import uk.co.mivotor.utils.ui.common.util.DialogStyles;
import uk.co.mivotor.utils.ui.common.util.ScreenHelper;
import uk.co.mivotor.utils.ui.dialog.buttons.ButtonKind;
import uk.co.mivotor.utils.ui.dialog.buttons.ButtonTypes;
import uk.co.mivotor.utils.dialogs.support.DialogButtons;
import uk.co.mivotor.utils.dialogs.support.MenuLock;

public class DialogBuilder<R> {
	private final Dialog<R> dialog;
	private final Window owner;
	private final String title;
	private final Node content;

	// configurables
	private Consumer<R> resultHandler = val -> {};
	private String paneId = null;
	private DialogSize minSize = null;
	/**
	 * An empty array makes build fall back to a single OK button.
	 */
	private ButtonType[] buttons = new ButtonType[0];
	private ButtonType closeButton = null;
	/**
	 * Returning null for a button leaves its disable property unbound.
	 */
	private Function<ButtonType, BooleanExpression> disableRules = val -> null;
	private String contentText = null;
	private Node expandableContent = null;
	private String headerText = null;
	private boolean escapeBlocked;

	public DialogBuilder(Window owner, String title, Node content) {
		this(new Dialog<>(), owner, title, content);
	}

	public DialogBuilder(Dialog<R> dialog, Window owner, String title, Node content) {
		this.dialog = dialog;
		this.owner = owner;
		this.title = title;
		this.content = content;
	}

	public final DialogBuilder<R> setPaneId(String paneId) {
		this.paneId = paneId;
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

	public final DialogBuilder<R> setCloseButton(ButtonType closeButton) {
		this.closeButton = closeButton;
		return this;
	}

	/**
	 * Overwrites both the button list and the close button in one step, replacing anything set
	 * earlier by setButtons or setCloseButton.
	 */
	public final DialogBuilder<R> setButtonConfig(ButtonKind config) {
		this.buttons = config.getButtons();
		this.closeButton = config.getCloseButton();
		return this;
	}

	/**
	 * build binds each button's disable property to the negation of its rule, so a rule that is
	 * true enables the button.
	 */
	public final DialogBuilder<R> setDisableRules(Function<ButtonType, BooleanExpression> disableRules) {
		this.disableRules = disableRules;
		return this;
	}

	/**
	 * Because build negates the rule, the default button is enabled only while the expression is
	 * true. Every other button gets a constant true and so stays enabled.
	 */
	public final DialogBuilder<R> setDisableWhen(BooleanExpression disableWhen) {
		this.disableRules = (btn) -> {
			if (btn.getButtonData().isDefaultButton()) {
				return disableWhen;
			}
			return new SimpleBooleanProperty(true);
		};
		return this;
	}

	public final DialogBuilder<R> setExpandableContent(Node expandableContent) {
		this.expandableContent = expandableContent;
		return this;
	}

	public final DialogBuilder<R> setResultHandler(Consumer<R> resultHandler) {
		this.resultHandler = resultHandler;
		return this;
	}

	/**
	 * Once set, Escape is swallowed instead of closing the dialog.
	 */
	public final DialogBuilder<R> disableEscape() {
		this.escapeBlocked = true;
		return this;
	}

	public final DialogWrapper<R, Dialog<R>> build() {
		Dialog<R> dialogCopy = dialog;
		DialogBuilder<R> builderRef = this;
		dialog.initOwner(owner);
		dialog.setTitle(title);
		dialog.setHeaderText(headerText);
		dialog.setGraphic(null);
		dialog.setContentText(contentText);
		// MenuLock receives false while the dialog is showing and true once it is hidden.
		dialogCopy.showingProperty().addListener((obs, oldValue, newValue) ->
				MenuLock.updateLock(builderRef.owner, !newValue));

		Scene sceneRef;
		DialogPane paneRef = dialog.getDialogPane();
		paneRef.setContent(builderRef.content);
		paneRef.setExpandableContent(builderRef.expandableContent);
		paneRef.setId(paneId);
		paneRef.setStyle(DialogStyles.paneStyle());
		sceneRef = paneRef.getScene();
		// A scene-level filter sees the key before the pane's controls. Consuming it when escape
		// is blocked keeps the key from reaching them.
		sceneRef.addEventFilter(KeyEvent.KEY_PRESSED, event -> {
			if (event.getCode() == KeyCode.ESCAPE) {
				if (!builderRef.escapeBlocked) {
					dialogCopy.close();
				} else {
					event.consume();
				}
			}
		});

		Scene scene = sceneRef;
		DialogPane pane = paneRef;
		Dialog<R> dialog = dialogCopy;
		DialogBuilder<R> builder = builderRef;
		Stage stage = (Stage) sceneRef.getWindow();
		scene.setFill(null);

		// While showing, the pane is held to the stage's minimum size; after it is shown, -1
		// (computed size) releases it so the stage minimums set below take over.
		if (builder.minSize != null) {
			dialogCopy.setResizable(true);
			paneRef.setMinWidth(stage.getMinWidth());
			paneRef.setMinHeight(stage.getMinHeight());
			dialogCopy.setOnShown(event -> {
				pane.setMinWidth(-1);
				pane.setMinHeight(-1);

				Scene sceneCopy = scene;
				// height taken by the window decorations, falls back to 30 when unknown
				double decorationHeight = stage.getHeight() - sceneCopy.getHeight();
				if (Double.isNaN(decorationHeight)) {
					decorationHeight = 30;
				}
				stage.setMinWidth(builderRef.minSize.getWidth());
				stage.setMinHeight(builderRef.minSize.getHeight() + decorationHeight);

				Stage shownStage = stage;
				boolean resized = false;
				// shrink to the minimum size and maximize if the stage does not fit on its screen
				Rectangle2D visualBounds = ScreenHelper.screenOf(shownStage).getBounds();
				if (shownStage.getWidth() > visualBounds.getWidth()) {
					assert shownStage.getMinWidth() > 0;
					shownStage.setWidth(shownStage.getMinWidth());
					resized = true;
				}
				if (shownStage.getHeight() > visualBounds.getHeight()) {
					assert shownStage.getMinHeight() > 0;
					shownStage.setHeight(shownStage.getMinHeight());
					resized = true;
				}
				if (resized) {
					// Maximizing is deferred to a later pulse so it happens after the width and
					// height changes above.
					Platform.runLater(() -> shownStage.setMaximized(true));
				}
			});
		} else {
			// Without a minimum size, expandable content starts expanded and the dialog is made
			// non-resizable only after it appears.
			dialogCopy.setOnShown(event -> {
				if (builder.expandableContent != null) {
					pane.setExpanded(true);
				}
				dialog.setResizable(false);
			});
		}

		// configure interactive buttons
		ButtonType[] btns = builder.buttons;
		Dialog<R> wrapped = dialogCopy;
		ObservableList<ButtonType> buttonTypes = wrapped.getDialogPane().getButtonTypes();
		// Clearing first makes the pane hold exactly the configured buttons, or only OK when none
		// were given.
		buttonTypes.clear();
		if (btns.length > 0) {
			buttonTypes.addAll(btns);
		} else {
			buttonTypes.addAll(ButtonType.OK);
		}

		DialogPane buttonPane;

		// Set CSS-selectors
		setButtonId(buttonPane = wrapped.getDialogPane(), ButtonType.YES,    "dialog_yes");
		setButtonId(buttonPane = wrapped.getDialogPane(), ButtonType.NO,     "dialog_no");
		setButtonId(buttonPane = wrapped.getDialogPane(), ButtonType.OK,     "dialog_ok");
		setButtonId(buttonPane = wrapped.getDialogPane(), ButtonType.CANCEL, "dialog_cancel");
		setButtonId(buttonPane = wrapped.getDialogPane(), ButtonType.CLOSE,  "dialog_close");
		setButtonId(buttonPane = wrapped.getDialogPane(), ButtonType.APPLY,  "dialog_apply");
		//
		setButtonId(buttonPane = wrapped.getDialogPane(), ButtonTypes.OK_CONFIRM, "dialog_ok"); // same as normal okay
		setButtonId(buttonPane = wrapped.getDialogPane(), ButtonTypes.EXPORT_PRIMARY,   "dialog_export");
		setButtonId(buttonPane = wrapped.getDialogPane(), ButtonTypes.EXPORT_SECONDARY, "dialog_export");

		// buttons keep their own width and log their clicks
		Arrays.asList(btns).forEach(btn -> {
			ButtonBar.setButtonUniformSize(dialogCopy.getDialogPane().lookupButton(btn), false);

			Button btnNode = (Button) dialogCopy.getDialogPane().lookupButton(btn);
			btnNode.setOnAction((event) -> ActionLog.log("Alert button: " + btnNode.getText()));
		});

		if (builder.closeButton != null) {
			DialogButtons.setDefaultButton(dialog, builder.closeButton);
		}

		// bind the disable state of each button to its rule
		DialogPane pn = paneRef;
		// Walks the pane's actual buttons, fallback OK included. A bound disable property can no
		// longer be set directly by other code.
		for (ButtonType t : pn.getButtonTypes()) {
			BooleanExpression rule = builder.disableRules.apply(t);
			if (rule != null) {
				pn.lookupButton(t).disableProperty().bind(rule.not());
			}
		}

		// The result is read at the close request and handed to the handler on a later FX pulse,
		// after this event has finished.
		dialogCopy.setOnCloseRequest(event -> {
			R result = dialog.getResult();
			Platform.runLater(() -> builderRef.resultHandler.accept(result));
		});

		return new DialogWrapper<>(dialog);
	}

	/**
	 * Non-blocking; callers needing the result should use setResultHandler or
	 * build().showAndWait().
	 */
	public final void show() {
		build().show();
	}

	/**
	 * lookupButton returns null for a type not on the pane, so those ids are skipped.
	 */
	private static void setButtonId(DialogPane pane, ButtonType t, String value) {
		Node btn = pane.lookupButton(t);
		if (btn != null) {
			btn.setId(value);
		}
	}
}
