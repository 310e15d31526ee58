/*
 * Builds an editor dialog for one custom JavaScript snippet. It has a code pane and a tester panel
 * side by side, an info box on top and a row of settings controls at the bottom. The constructor
 * works on its own CustomJavaScriptInfo built from the passed one. The spinner, type selector and
 * content-type field each write their changes into that object. Callers read the result through
 * getScriptInfo after showDialog, which is also where the editor text gets copied in. Subclasses
 * append their own controls to the bottom row through buildContent, and rebuildControls calls it
 * again each time the script type changes.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.browser;

import java.nio.file.Path;
import java.util.Optional;
import java.util.stream.Stream;

import javafx.application.Platform;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.control.SplitPane;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.stage.Window;

import org.controlsfx.control.PopOver;
import org.controlsfx.tools.Borders;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.custom.javascript.CustomJavaScriptInfo;
import seo.spider.config.custom.javascript.CustomJavaScriptType;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.content2.PresetEditor;
import uk.co.mivotor.utils.config.section.controls.InputControl;
import uk.co.mivotor.utils.config.section.controls.IntegerSpinnerBuilder;
import uk.co.mivotor.utils.context.UiContext;
import uk.co.mivotor.utils.ui.controls.AlertLevel;
import uk.co.mivotor.utils.ui.controls.DropdownSelector;
import uk.co.mivotor.utils.ui.controls.InfoBox;
import uk.co.mivotor.utils.ui.dialogs.DialogBuilder;
import uk.co.mivotor.utils.ui.dialogs.DialogWrapper;
import uk.co.mivotor.utils.ui.layout.helpers.LayoutHelper;
import uk.co.mivotor.utils.ui.theme.Theme;
import uk.co.mivotor.utils.utils.ProductDirs;

abstract class JavaScriptEditorDialog {

  /**
   * This is the working info that the bottom-row controls and subclass fields edit; the script
   * text only reaches it through getScriptInfo.
   */
  protected final CustomJavaScriptInfo info;
  private final String title;
  protected final ScriptEditorPane editorPane;
  private final JavaScriptTesterPanel settingsPane;
  protected final BorderPane contentPane;
  private final DropdownSelector<CustomJavaScriptType> typeSelector;
  private final InputControl<Integer> timeoutSpinner;
  /**
   * Product directory taken from ProductDirs at construction and kept for subclasses.
   */
  protected final Path storagePath;

  protected JavaScriptEditorDialog(
      final SpiderConfigPersistableState config,
      final CustomJavaScriptInfo info,
      final String title,
      final String infoBox,
      final ProductDirs productDirs,
      final Theme theme,
      final UiContext uiContext
  ) {
    this.info = new CustomJavaScriptInfo(info);
    this.title = title;
    this.storagePath = productDirs.getProductDir();

    // Set up the action timeout spinner (1 to 300)
    this.timeoutSpinner = new IntegerSpinnerBuilder()
        .setId(Messages.get("js_snippets.editor.action_timeout"))
        .setMin(1)
        .setValue(this.info.getActionTimeoutSecs())
        .setMax(5 * 60)
        .setTooltip(Messages.get("js_snippets.editor.action_timeout.tooltip"))
        .setChangeListener((observableValue, aLong, newVal) -> this.info.setActionTimeoutSecs(newVal))
        .build();
    // Lets the spinner stretch to fill its grid cell instead of staying at its preferred width.
    this.timeoutSpinner.getSpinner().setMaxWidth(Double.MAX_VALUE);
    // Swallow Enter key presses in the spinner
    this.timeoutSpinner.getSpinner().addEventFilter(KeyEvent.KEY_PRESSED, ev -> {
      // Consuming Enter in a filter stops the key press from travelling on to the dialog, where it
      // could fire the default button.
      if (ev.getCode() == KeyCode.ENTER) { ev.consume(); }
    });

    this.typeSelector = new DropdownSelector<>(Stream.of(CustomJavaScriptType.values()).toList(), CustomJavaScriptType::getLabel, CustomJavaScriptType::getTooltip);
    // Preselects the type already stored in the info, so the first build of the bottom row matches
    // it.
    this.typeSelector.enableItem(this.info.getType());
    this.typeSelector.setId("configuration_custom_javascript_editor_type");

    this.editorPane = new ScriptEditorPane(productDirs, theme);
    this.editorPane.setText(this.info.getJavaScript());
    this.editorPane.setTitleSuffix(info.getName());

    // The tester shares the working info and the selector's live property. It pulls the script
    // through getScriptText when needed, so it sees what is currently typed rather than the text
    // loaded at start.
    this.settingsPane = new JavaScriptTesterPanel(config, productDirs, uiContext, this.info, this.typeSelector.selectedProperty(), theme);
    this.settingsPane.setTextSupplier(this::getScriptText);
    var splitPane = new SplitPane();
    splitPane.getItems().add(Borders.wrap(editorPane.getRoot()).lineBorder().innerPadding(0).buildAll());
    splitPane.getItems().add(Borders.wrap(settingsPane.onBrowserClosed()).lineBorder().innerPadding(0).buildAll());

    var infoNode = InfoBox.createInfoBox(AlertLevel.INFO, infoBox);
    BorderPane.setMargin(infoNode, new Insets(0, 0, 10, 0));


    contentPane = (new BorderPane(splitPane));
    contentPane.setPrefSize(1120, 720);
    contentPane.setTop(infoNode);
    var bottomSpacer = new HBox(5.0d);
    bottomSpacer.setAlignment(Pos.TOP_LEFT);
    bottomSpacer.setPadding(new Insets(10.0d));

    // Builds the bottom row once, before the type listener below exists.
    this.rebuildControls(bottomSpacer);


    this.typeSelector.selectedProperty()
        .addListener((observableValue, oldVal, newVal) -> {
          this.info.setType(newVal);
          // Switching to EXTRACTION resets the timeout to 1, the spinner minimum. The spinner's
          // change listener then also stores 1 in info. Switching back to ACTION does not restore
          // the earlier value.
          if (newVal == CustomJavaScriptType.EXTRACTION) {
            this.timeoutSpinner.getSpinner()
                .getValueFactory()
                .setValue(1);
          }
         // Runs after info has the new type. rebuildControls reads the selector to decide whether
         // the timeout spinner appears.
         rebuildControls(bottomSpacer);
        });
    contentPane.setBottom(bottomSpacer);

    contentPane.parentProperty().addListener((obs, o, n) -> {
      if (n != null) {
        // Divider positions are applied on a later pulse, after the content pane has a parent. The
        // editor side gets about 61% of the width. Moving the pane to a new parent applies them
        // again.
        Platform.runLater(() -> splitPane.setDividerPositions(0.61, 0.39));
      }
    });

  }

  /**
   * Adds subclass controls to gridPane starting at column and returns the next free column;
   * rebuildControls ignores the returned value.
   */
  protected abstract int buildContent(GridPane gridPane, int column);

  public Optional<ButtonType> showDialog(Window window) {
    // Any button press refreshes the tester panel before the result is returned.
    DialogWrapper dw = new DialogBuilder<>(window, this.title, this.contentPane)
        .size(800, 600)
        .buttons(ButtonType.OK, ButtonType.CANCEL)
        .onButton(bt -> this.refresh())
        .build()
        .create();

    Node okButton = dw.getDialog().getDialogPane().lookupButton(ButtonType.OK);
    // lookupButton gives null when the pane lacks that button, so each id is set only if the
    // button exists.
    if (okButton != null) {
      okButton.setId("configuration_custom_extraction_javascript_editor_ok_button");
    }

    Node cancelButton = dw.getDialog().getDialogPane().lookupButton(ButtonType.CANCEL);
    if (cancelButton != null) {
      cancelButton.setId("configuration_custom_extraction_javascript_editor_cancel_button");
    }
    return dw.getResult();
  }

  public void refresh() {
    this.settingsPane.refresh();
  }

  public CustomJavaScriptInfo getScriptInfo() {
    // The editor text is copied into info only here, so reading the info field directly can give
    // stale script text.
    this.info.setJavaScript(this.editorPane.getText());
    return this.info;
  }

  public String getScriptText() {
    return this.editorPane.getText();
  }

  /**
   * Recreates the whole bottom row, including a new content-types field each time. The order is
   * type selector, then the timeout spinner for ACTION only, then content types, then subclass
   * content, with separators in between. For ACTION, buildContent starts at column 7: selector 0,
   * separator 1, spinner 2, separator 3, label 4, field 5, separator 6. For other types it starts
   * at column 5.
   */
  private void rebuildControls(HBox bottomSpacer) {
    var contentTypesTextField = new PresetEditor(
        "config_js_snippets_editor_content_types_field",
        "configuration.custom.javascript.content_types.info",
        "configuration.custom.javascript.content_types.tooltip",
        info::getContentTypes,
        this.info::setContentTypes,
        PopOver.ArrowLocation.BOTTOM_CENTER
    ).getPopover().getField();

    var contentTypesLabel = new Label(Messages.get("js_snippets.presets.column.content_types"));

    bottomSpacer.getChildren().clear();
    var gridPane = new GridPane(5.0, 5.0);
    int column = 0;
    gridPane.add(typeSelector.getNode(), column++, 0);
    gridPane.add(LayoutHelper.separator(), column++, 0);
    if (typeSelector.getSelectedValue() == CustomJavaScriptType.ACTION) {
      gridPane.add(timeoutSpinner.buildPane(), column++, 0);
      gridPane.add(LayoutHelper.separator(), column++, 0);
    }
    gridPane.add(contentTypesLabel, column++, 0);
    gridPane.add(contentTypesTextField, column++, 0);
    gridPane.add(LayoutHelper.separator(), column++, 0);
    buildContent(gridPane, column);
    bottomSpacer.getChildren().add(gridPane);
  }
}
