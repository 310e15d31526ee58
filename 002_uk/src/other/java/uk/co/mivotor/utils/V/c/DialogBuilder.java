/*
 * Collects dialog options through chained calls and applies them all to one JavaFX Dialog inside
 * build(), which returns a DialogWrapper; show() builds and shows in one step. build() reads most
 * fields once. The Escape filter reads escapeBlocked and the close handler reads onResult only
 * when those events fire. When minSize is set, the dialog becomes resizable and its stage limits
 * are set once it is shown; otherwise it shows at a fixed size.
 */
package uk.co.mivotor.utils.V.c;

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

import uk.co.mivotor.utils.F.id234677204;
import uk.co.mivotor.utils.V.g.b.id247932021;
import uk.co.mivotor.utils.V.g.b.id896187477;

public class DialogBuilder<R> {

  private final Dialog<R> dialog;
  private final Window owner;
  private final String title;
  private final Node content;
  /**
   * A no-op default, so the close handler can always call it without a null check.
   */
  private Consumer<R> onResult = r -> {};
  private String paneId = null;
  private id142006137 minSize = null;
  /**
   * An empty array makes build fall back to a single OK button.
   */
  private ButtonType[] buttons = new ButtonType[0];
  private ButtonType cancelButton = null;
  /**
   * By default every type maps to null, which build takes as "leave this button unbound".
   */
  private Function<ButtonType, BooleanExpression> disableWhen = (btnType) -> null;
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

  public final DialogBuilder<R> paneId(String paneId) {
    this.paneId = paneId;
    return this;
  }

  public final DialogBuilder<R> minSize(int minWidth, int minHeight) {
    this.minSize = new id142006137(minWidth, minHeight);
    return this;
  }

  public final DialogBuilder<R> buttons(ButtonType... buttons) {
    this.buttons = buttons;
    return this;
  }

  public final DialogBuilder<R> cancelButton(ButtonType cancelButton) {
    this.cancelButton = cancelButton;
    return this;
  }

  /**
   * Replaces both the button list and the cancel button with the values from the options object,
   * overriding earlier buttons() or cancelButton() calls.
   */
  public final DialogBuilder<R> setOptions(uk.co.mivotor.utils.V.c.c.id1986286646 options) {
    this.buttons = options.id1986286646();
    this.cancelButton = options.id142006137();
    return this;
  }

  /**
   * build binds each button's disable property to the negation of the returned expression, so a
   * true value means enabled and null leaves the button alone.
   */
  public final DialogBuilder<R> disableWhen(Function<ButtonType, BooleanExpression> disableWhen) {
    this.disableWhen = disableWhen;
    return this;
  }

  /**
   * After the negation in build, the default button is enabled only while predicate is true. Every
   * other button gets a constant true, so it stays enabled.
   */
  public final DialogBuilder<R> disableWhen(BooleanExpression predicate) {
    this.disableWhen = (btnType) -> {
      if (btnType.getButtonData().isDefaultButton()) {
        return predicate;
      } else {
        return new SimpleBooleanProperty(true);
      }
    };
    return this;
  }

  public final DialogBuilder<R> expandableContent(Node expandableContent) {
    this.expandableContent = expandableContent;
    return this;
  }

  public final DialogBuilder<R> onResult(Consumer<R> onResult) {
    this.onResult = onResult;
    return this;
  }

  public final DialogBuilder<R> blockEscape() {
    this.escapeBlocked = true;
    return this;
  }

  /**
   * Each call adds another showing listener and another Escape filter to the same dialog. The
   * onShown and close-request handlers are replaced each time.
   */
  public final DialogWrapper<R, Dialog<R>> build() {
    dialog.initOwner(owner);
    dialog.setTitle(title);
    dialog.setHeaderText(headerText);
    dialog.setGraphic(null);
    dialog.setContentText(contentText);
    // Receives false when the dialog opens and true when it closes.
    dialog.showingProperty().addListener((x, y, isShowing) -> {
      uk.co.mivotor.utils.V.c.k.id185793919.id1986286646(owner, !isShowing);
    });

    DialogPane pane = dialog.getDialogPane();
    pane.setContent(content);
    pane.setExpandableContent(expandableContent);
    pane.setId(paneId);
    pane.setStyle(id896187477.id1986286646());

    Scene dialogScene = pane.getScene();
    // As an event filter it runs before the dialog's controls handle the key. Consuming the event
    // stops Escape from reaching them. Otherwise the dialog is closed directly.
    dialogScene.addEventFilter(KeyEvent.KEY_PRESSED, (keyEvent) -> {
      if (keyEvent.getCode() == KeyCode.ESCAPE) {
        if (escapeBlocked) {
          // Escape is blocked, so consume this event.
          keyEvent.consume();
        } else {
          dialog.close();
        }
      }
    });

    // The cast assumes the pane's scene sits in a Stage, which the sizing code below needs.
    Stage stage = (Stage) dialogScene.getWindow();
    // With a null fill the scene paints no background of its own.
    dialogScene.setFill(null);
    if (minSize != null) {
      dialog.setResizable(true);

      // Set the minimum size of the dialog pane from the stage.
      pane.setMinWidth(stage.getMinWidth());
      pane.setMinHeight(stage.getMinHeight());

      dialog.setOnShown((ev) -> {
        // Reset the dialog pane minimum size to its computed size.
        pane.setMinWidth(-1);
        pane.setMinHeight(-1);

        // Extra height of the stage above the scene content.
        double extra = stage.getHeight() - dialogScene.getHeight();
        // The result is NaN when either height is still undefined.
        if (Double.isNaN(extra)) {
          // Fall back to a fixed height when it cannot be measured.
          extra = 30;
        }

        // Set the stage minimum bounds to match the minimums on the dialog contents.
        stage.setMinWidth(minSize.id1986286646());
        stage.setMinHeight(minSize.id142006137() + extra);

        // Maximise the dialog if it is larger than its screen.
        Rectangle2D monitorBounds = id247932021.id1986286646(stage).getBounds();
        boolean maximize = false;
        if (stage.getWidth() > monitorBounds.getWidth()) {
          // These asserts only run when assertions are enabled with -ea.
          assert stage.getMinWidth() > 0;
          stage.setWidth(stage.getMinWidth());
          maximize = true;
        }
        if (stage.getHeight() > monitorBounds.getHeight()) {
          assert stage.getMinHeight() > 0;
          stage.setHeight(stage.getMinHeight());
          maximize = true;
        }
        if (maximize) {
          Platform.runLater(() -> stage.setMaximized(true));
        }
      });
    } else {
      // Without minSize, any expandable content starts expanded and the dialog is made fixed-size
      // only after it is shown.
      dialog.setOnShown((ev) -> {
        if (expandableContent != null) {
          pane.setExpanded(true);
        }
        dialog.setResizable(false);
      });
    }

    ButtonType[] buttonOptions = this.buttons;
    ObservableList<ButtonType> btns = dialog.getDialogPane().getButtonTypes();
    // Removes any button types already present, for example on a dialog passed to the constructor.
    btns.clear();
    if (buttonOptions.length > 0) {
      btns.addAll(buttonOptions);
    } else {
      // Default to a single OK button.
      btns.addAll(ButtonType.OK);
    }

    // Assign button ids.
    DialogPane dp = dialog.getDialogPane();
    // Only types present in the pane are tagged. Two different types both receive "dialog_ok".
    setButtonId(dp, ButtonType.YES, "dialog_yes");
    setButtonId(dp, ButtonType.NO, "dialog_no");
    setButtonId(dp, ButtonType.OK, "dialog_ok");
    setButtonId(dp, ButtonType.CANCEL, "dialog_cancel");
    setButtonId(dp, ButtonType.CLOSE, "dialog_close");
    setButtonId(dp, ButtonType.APPLY, "dialog_apply");
    setButtonId(dp, uk.co.mivotor.utils.V.c.c.id142006137.id1986286646, "dialog_ok");
    setButtonId(dp, uk.co.mivotor.utils.V.c.c.id142006137.id1434253325, "dialog_export");

    // Configure each of the requested buttons
    Arrays.asList(buttonOptions).forEach(buttonType -> {
      ButtonBar.setButtonUniformSize(dialog.getDialogPane().lookupButton(buttonType), false);

      final Button button = (Button) dialog.getDialogPane().lookupButton(buttonType);

      button.setOnAction(event -> {
        id234677204.id142006137("Alert button: " + button.getText());
      });
    });

    // Now assign a cancel button if one was provided.
    if (cancelButton != null) {
      uk.co.mivotor.utils.V.c.k.id1986286646.id1986286646(dialog, cancelButton);
    }

    // Disable any buttons as requested
    for (ButtonType type : pane.getButtonTypes()) {
      BooleanExpression disabler = this.disableWhen.apply(type);
      if (disabler != null) {
        Node b = pane.lookupButton(type);
        b.disableProperty().bind(disabler.not());
      }
    }

    // The result is read when the close is requested. runLater defers the consumer until the
    // current event finishes.
    dialog.setOnCloseRequest((e) -> {
      R result = dialog.getResult();
      Platform.runLater(() -> onResult.accept(result));
    });

    return new DialogWrapper<>(dialog);
  }

  /**
   * Builds a fresh wrapper on every call and returns without waiting for the dialog to close.
   */
  public final void show() {
    build().show();
  }

  /**
   * Assigns a button in the dialog with an ID.
   * 
   * @param paneButton the DialogPane holding the button
   * 
   * @param buttonType a given ButtonType in the DialogPane
   * 
   * @param id an ID such as "dialog_ok" or "dialog_export"
   */
  private static void setButtonId(DialogPane paneButton, ButtonType buttonType, String id) {
    // lookupButton returns null for a type that is not on the pane, and such types are skipped.
    Node node = paneButton.lookupButton(buttonType);
    if (node != null) {
      node.setId(id);
    }
  }

}
