/*
 * A clearable search field, 300 to 500 wide, with a clear button and a sliders icon on its right.
 * The icon opens a dialog around a fresh SearchHost. On OK, the host's query is written into the
 * field and the search handler runs. Each text change, and one initial empty query, builds a
 * filter control in a new CancellableExecutor. Pressing Enter runs the handler only after
 * setEnabled(true).
 */
package uk.co.mivotor.utils.bg.search;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Cursor;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;

import org.controlsfx.glyphfont.FontAwesome;
import org.controlsfx.glyphfont.Glyph;

import uk.co.mivotor.seospider.ui.advanced.SearchStatusItem;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.bg.controls.ClearableTextField;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.ui.dialog.alerts.ButtonDialog;
import uk.co.mivotor.utils.bg.fx.FxThreads;
import uk.co.mivotor.utils.icons.IconFactory;
import uk.co.mivotor.utils.icons.IconSize;
import uk.co.mivotor.utils.utils.CancellableExecutor;

public abstract class AdvancedSearchField extends ClearableTextField {

  private boolean enabled = false;

  private final HBox buttonBox = new HBox(5.0);
  private Action searchHandler;

  protected AdvancedSearchField() {
    getField().setMaxWidth(500.0);
    getField().setMinWidth(300.0);
    getField().setPromptText(UiStrings.translate("search.placeholder"));
    getField().getStyleClass().add("advanced-search-field");

    Glyph openIcon = IconFactory.createIconOfSize(FontAwesome.Glyph.SLIDERS, IconSize.SMALL);
    openIcon.setTooltip(ControlFactory.tooltip(UiStrings.translate("advanced_search.field.button.tooltip")));
    openIcon.setPadding(new Insets(0.0, 0.0, 1.0, 0.0));

    StackPane buttonHolder = new StackPane(openIcon);
    buttonHolder.setId("advanced_search_field_open");
    buttonHolder.getStyleClass().add("expand-button");
    buttonHolder.setOnMouseReleased(evt -> {

      // A new host is created on every click, so the dialog never reuses earlier state.
      SearchHost host = this.createSearchHost();
      new ButtonDialog(
        FxThreads.findOwnerWindow(this.buttonBox),
        UiStrings.translate("advanced_search.dialog.title"),
        host.getNode()
      )
        .buttonTypes(ButtonType.OK, ButtonType.CANCEL)
        .onClose(result -> {
          // Cancel or closing the dialog leaves the field untouched.
          if(result.getButtonData() == ButtonBar.ButtonData.OK_DONE) {
            String query = host.getQuery();
            getField().setText(query);
            // This path does not check the enabled flag, unlike pressing Enter.
            this.searchHandler.call();
          }
        })
        .minimumSize(820, 230)
        .show();
    });

    getClearButton().setId("advanced_search_field_clear");
    buttonBox.setCursor(Cursor.HAND);
    buttonBox.setAlignment(Pos.CENTER_RIGHT);
    buttonBox.getChildren().addAll(getClearButton(), buttonHolder);
    getField().setRight(buttonBox);
    // The listener is added after this call, so construction triggers exactly one refresh, with
    // the empty query.
    this.refreshResults("");

    // Every text change, including the one the dialog makes, starts a new refresh with its own
    // CancellableExecutor.
    getField().textProperty().addListener((v, o, n) -> refreshResults(n));
  }

  public final void setSearchHandler(Action searchHandler) {
    this.searchHandler = searchHandler;
    // A later call replaces this action. The flag is read at each press, not when the handler is
    // set.
    getField().setOnAction(event -> {
      if(this.enabled) {
        searchHandler.call();
      }
    });
  }

  public final void setClearHandler(Action clearHandler) {
    // The listener fires whenever the length drops to zero, whether the user deletes the text,
    // presses the clear button or the dialog writes an empty query. Each call adds one more
    // listener.
    getField().lengthProperty().addListener(
      (v, o, n) -> {
        if(n.intValue() == 0) {
          clearHandler.call();
        }
      }
    );
  }

  public final void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  protected abstract SearchHost createSearchHost();

  protected abstract SearchStatusItem createFilterControl(CancellableExecutor parentScope, String query);

  private void refreshResults(String query) {
    // Each call makes its own scope and passes it to createFilterControl as the parent.
    CancellableExecutor scope = new CancellableExecutor("AdvancedSearchField");
    scope.execute(() -> {
      return this.createFilterControl(scope, query);
    });
  }
}
