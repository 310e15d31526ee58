/*
 * Builds the custom link positions settings section: an enable checkbox, a reorderable list of
 * LinkPositionRow editors seeded from SpiderCustomLinkPositionConfig, a button row, and a test
 * area that reports which row's search term first occurs in a typed link path. Rows hold their own
 * state while the user edits, and applyState rebuilds the config's definitions from them in list
 * order and stores the test path. The disabled flag is true when the checkbox is off or the list
 * is empty, and it gates the clear button, the test input and the test output. updateTestOutput
 * reads testInput, which buildContent creates, so it relies on buildContent having run first.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.linkpositions;

import java.util.Optional;

import javafx.beans.binding.Bindings;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.binding.IntegerBinding;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextAlignment;
import javafx.scene.text.TextFlow;

import org.controlsfx.glyphfont.FontAwesome;
import org.controlsfx.tools.Borders;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.SpiderCustomLinkPositionConfig;
import seo.spider.links.ConfigLinks;

import uk.co.mivotor.seospider.linkpath.CustomLinkPositionInfo;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigSection;
import uk.co.mivotor.seospider.ui.crawl_config.custom.CustomListCell;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.bg.controls.ReorderableListView;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.bg.controls.ButtonRowBuilder;
import uk.co.mivotor.utils.ui.controls.MoveDirection;
import uk.co.mivotor.utils.bg.fx.controls.Placeholders;
import uk.co.mivotor.utils.bg.fx.controls.TextFlows;

/** Controller for the custom link positions tab. */
public final class LinkPositionsTab extends ConfigSection {
  // Never contains any null entries
  // Write hooks etc defined in row, in responce to UI
  // Then bulk convert on save
  final ReorderableListView<LinkPositionRow> listView;
  /**
   * The live config from the persistable state. The checkbox writes its enabled flag straight
   * away, while definitions and the test path are written only in applyState.
   */
  private final SpiderCustomLinkPositionConfig config;
  /**
   * Derived in buildContent as checkbox off OR no rows; the property is never set by hand.
   */
  private final BooleanProperty disabled;
  private final StringProperty testResultText;
  /**
   * Not final because it is only created in buildContent; it is null before that.
   */
  private TextField testInput;
  private final TextFlow testOutputFlow;
  private final TextFlow helpFlow;

  public LinkPositionsTab(CrawlConfigContext context) {
    super(
        context,
        "configuration.custom.linkpositions.title",
        "configuration.custom.linkpositions.intro");
    // Only the list view and the test widgets are made here; rows are added later, in
    // buildContent.
    this.listView = new ReorderableListView<>();
    listView.setFixedCellSize(40);
    listView.setCellFactory(list -> new CustomListCell<>());
    listView.setPrefWidth(1250);
    listView.setId("configuration_custom_link_positions_listview");
    listView.setPlaceholder(
        Placeholders.createTextBox(
            Messages.translate("configuration.custom.linkpositions.placeholder"),
            TextAlignment.CENTER,
            "placeholder_text"));
    disabled = new SimpleBooleanProperty();
    testResultText = new SimpleStringProperty();
    testOutputFlow = new TextFlow();
    helpFlow = TextFlows.newTextFlow(Messages.translate("configuration.custom.linkpositions.test.help"));
    config = context.getPersistableState().getCustomPositionsConfig();
  }

  @Override
  protected final Node buildContent() {
    VBox root = new VBox(10);
    ObservableList<LinkPositionRow> collected = listView.getItems();
    // Used only to cap the add button at 100 rows.
    IntegerBinding listSize = Bindings.size(collected);
    // seed with existing values
    for (int i = 0; i < this.config.getDefinitionCount(); i++) {
      collected.add(new LinkPositionRow(this, this.config.getDefinition(i)));
    }

    // This just refires the outer list changes
    SimpleListProperty<LinkPositionRow> rowProperty = new SimpleListProperty<>(collected);
    rowProperty.addListener(
        (obs, oldValue, newValue) -> {
          updateTestOutput();
          reset();
        });

    // The setter is passed as a method reference, so toggling the checkbox updates
    // config.isEnabled immediately, not at applyState.
    CheckBox box = factory.checkBox(Messages.translate("configuration.custom.linkpositions.checkbox"), null, "configuration_custom_link_positions_enable", this.config.isEnabled(), this.config::setEnabled);
    box.setPadding(SECTION_PADDING);
    getNodes().add(box);

    Button upButton = new ButtonBuilder().text(UiStrings.translate("button.moveup")).graphic(FontAwesome.Glyph.ARROW_UP).eventHandler(() -> this.listView.moveSelected(MoveDirection.UP)).id("configuration_custom_link_positions_move_up").build();
    Button downButton = new ButtonBuilder().text(UiStrings.translate("button.movedown")).graphic(FontAwesome.Glyph.ARROW_DOWN).eventHandler(() -> this.listView.moveSelected(MoveDirection.DOWN)).id("configuration_custom_link_positions_move_down").build();
    Button addButton = new ButtonBuilder().text(UiStrings.translate("button.add")).graphic(FontAwesome.Glyph.PLUS).eventHandler(() -> {
      // The info is given one more than the current row count, for example 4 when three rows
      // exist.
      LinkPositionRow row = new LinkPositionRow(this, new CustomLinkPositionInfo(collected.size()+1));
      collected.add(row);

      // The size is checked after adding, so the row is already in the list when this throws. The
      // add button is disabled at 100 rows, so this threshold is reached only if a row gets past
      // that binding.
      if (collected.size() > 100) {
        throw new IllegalStateException("Custom link position list exceeded maximum size");
      }
      // Scrolls to the last index so the new row is visible.
      listView.scrollTo(collected.size() - 1);
    }).id("configuration_custom_link_positions_add").build();
    Button clearButton = new ButtonBuilder().text(UiStrings.translate("button.delete_all")).graphic(FontAwesome.Glyph.TRASH).eventHandler(collected::clear).isDangerous().id("configuration_custom_link_positions_delete_all").build();
    // True while the checkbox is unchecked.
    BooleanBinding disableFlag = box.selectedProperty().not(); // kills the add button and trashcan
    listView.disableProperty().bind(disableFlag); // disables editing of tab
    // For example, with the box checked but zero rows, disabled is still true, so the test shows
    // "not configured".
    this.disabled.bind(Bindings.or(disableFlag, Bindings.isEmpty(collected)));
    this.disabled.addListener(event-> updateTestOutput());
    // Disabled when unchecked or at 100 or more rows, the same limit the add handler enforces.
    addButton.disableProperty().bind(Bindings.or(disableFlag, listSize.greaterThanOrEqualTo(100)));
    clearButton.disableProperty().bind(this.disabled);
    // Up and down follow the list view's own can-move properties rather than the checkbox.
    upButton.disableProperty().bind(this.listView.canMoveUpProperty().not());
    downButton.disableProperty().bind(this.listView.canMoveDownProperty().not());
    HBox buttons = new ButtonRowBuilder()
            .addLeft(clearButton)
            .addRight(upButton, downButton, addButton)
            .setPadding(new Insets(5))
            .setEmbedded()
            .setBordered().build();
    getNodes().add(buttons);

    VBox listHolder = new VBox(box, this.listView, buttons);
    this.listView.getStyleClass().add("thin-border");
    VBox.setVgrow(this.listView, Priority.ALWAYS);
    VBox.setVgrow(listHolder, Priority.ALWAYS);
    root.getChildren().add(listHolder);

    // Test section
    VBox content = new VBox(10);
    content.getChildren().add(helpFlow);
    // Pre-filled with the saved test path.
    this.testInput = new TextField(this.config.getTestPath());
    testInput.textProperty().addListener(event -> this.updateTestOutput());
    testInput.setId("configuration_custom_link_positions_test_input");
    content.getChildren().add(wrapWithLabel(testInput, Messages.translate("linkpath")));
    testInput.disableProperty().bind(this.disabled);

    testOutputFlow.setId("configuration_custom_link_positions_test_output");
    content.getChildren().add(wrapWithLabel(testOutputFlow, Messages.translate("configuration.custom.linkpositions.testoutput")));
    // updateTestOutput only sets testResultText; this listener is what pushes the value into the
    // visible flow, and only when the value changes.
    testResultText.addListener((obs, o, n) -> TextFlows.setText(testOutputFlow, n));

    // The initial call fills the output once every widget exists.
    this.updateTestOutput();
    Node bordered =
        Borders.wrap(content)
            .lineBorder()
            .title(Messages.translate("configuration.custom.linkpositions.tab.test"))
            .innerPadding(10, 5, 10, 5)
            .outerPadding(10, 0, 0, 0)
            .buildAll();
    getNodes().add(bordered);
    root.getChildren().add(bordered);
    return root;
  }

  @Override
  public final Optional<String> getDescription2() {
    return Optional.of(ConfigLinks.customLinkPositions);
  }

  @Override
  protected final void applyState(SpiderConfigPersistableState state) {
    // Rows are read in their displayed order, so moves made with up and down carry into the
    // config.
    ObservableList<LinkPositionRow> removable = listView.getItems();

    // Remove existing entries
    config.clearDefinitions();
    // Rebuilding from empty keeps definition i in step with row i after reordering, deletion or
    // clear.
    for (int i = 0; i < removable.size(); i++) {
      // addPosition must come before getDefinition(i), since the config was just cleared and slot i exists only
      // after this call.
      config.addPosition();
      removable.get(i).writeTo(config.getDefinition(i));
    }
    // The test path is saved together with the definitions.
    config.setTestPath(testInput.getText());
  }

  /** Update the output field based on the current text input */
  final void updateTestOutput() {
    String result;
    // The disabled state wins over any match, so matching input still shows "not configured" while
    // the checkbox is off or the list is empty.
    if (disabled.get()) {
      result = Messages.translate("configuration.custom.linkpositions.testoutput.notconfigured");
    } else {
      // The match is looked up before the blank check. String.contains("") is true, so a row with
      // an empty search term matches any input, even blank input.
      Optional<LinkPositionEntry> match = findEntry(testInput.getText());

      if (match.isPresent()) {
        LinkPositionEntry data = match.get();
        // For example, name "Footer" with term "footer" gives "<b>Footer</b> (footer)".
        result = String.format("<b>%s</b> (%s)", data.name, data.searchTerm);
      } else if (testInput.getText().isBlank()) {
        result = Messages.translate("configuration.custom.linkpositions.testoutput.noinput");
      } else {
        result = Messages.translate("configuration.custom.linkpositions.testoutput.nomatch");
      }
    }
    this.testResultText.set(result);
  }

  /**
   * Stacks the label directly above the node, with no spacing.
   */
  private static Node wrapWithLabel(Node node, String labelText) {
    VBox holder = new VBox();
    Label label = new Label(labelText);
    holder.getChildren().add(label);
    holder.getChildren().add(node);
    return holder;
  }

  /**
   * Finds, if present, a link position entry whose search term is a substring of the given input
   */
  private Optional<LinkPositionEntry> findEntry(String input) {
    // The first row in list order wins. For example, with rows "nav" then "nav/footer", the input
    // "div/nav/footer" returns the "nav" row. The values are copied into a LinkPositionEntry at
    // call time.
    LinkPositionEntry matched =
        this.listView.getItems().stream()
            .filter(row -> input.contains(row.searchProperty.get()))
            .findFirst()
            .map(entry -> new LinkPositionEntry(entry.nameProperty.get(), entry.searchProperty.get()))
            .orElse(null);
    return Optional.ofNullable(matched);
  }
}
