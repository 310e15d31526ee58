/*
 * Builds a JavaFX form for editing one custom extraction rule, with fields for name, expression,
 * extraction type, data type and attribute, plus a filterable suggestion list and two read-only
 * preview lists. The constructor creates the controls, buildLayout arranges them into four titled
 * sections, and attachPresenter connects them to a presenter and model. User edits travel out
 * through change listeners to the presenter. The presenter sends state back through the
 * ResultsView methods, which mostly write into the same controls, so those writes pass back out
 * through the same listeners. attachPresenter must run before any control value changes, because
 * every listener reads the presenter field at the moment it fires.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.view;

import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Stream;

import javafx.application.Platform;
import javafx.collections.ObservableList;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TextField;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.control.PopOver;
import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.extraction.CustomExtractionInfo;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.helpers.ExtractionUtils;
import uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.model.ExtractionModel;
import uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.presenter.ExtractionDataSink;
import uk.co.mivotor.utils.bg.controls.ExpandableTextField2;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.ui.components.DropDown;
import uk.co.mivotor.utils.ui.components.ClearableComboBox;
import uk.co.mivotor.utils.bg.fx.controls.BorderWrapper;
import uk.co.mivotor.utils.bg.fx.controls.Spacers;
import uk.co.mivotor.utils.bg.fx.controls.TextFieldUtils;
import uk.co.mivotor.utils.icons.IconFactory;
import uk.co.mivotor.utils.bg.selection.ListViewSelectionModel;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuBuilder;
import uk.co.mivotor.utils.bg.contextmenu.CopyContextMenuProvider;
import uk.co.mivotor.utils.bg.contextmenu.ListViewCopyHandler;
import uk.co.mivotor.utils.utils.SizeUnit;

public class CustomExtractionPanel implements ResultsView {
    private static final Logger logger = LogManager.getLogger(CustomExtractionPanel.class);

    // Dropdown option constants
    private static final CustomExtractionInfo.ExtractionType[] EXTRACTION_TYPES = Arrays.stream(CustomExtractionInfo.ExtractionType.values())
            .filter(type -> type == CustomExtractionInfo.ExtractionType.XPATH || type == CustomExtractionInfo.ExtractionType.CSSPATH)
            .toArray(CustomExtractionInfo.ExtractionType[]::new);

    /**
     * Holds every data type except FUNCTION_VALUE, in enum declaration order. The extraction types
     * above keep only XPATH and CSSPATH.
     */
    private static final CustomExtractionInfo.DataType[] DATA_TYPES = Arrays.stream(CustomExtractionInfo.DataType.values())
            .filter(dataType -> dataType != CustomExtractionInfo.DataType.FUNCTION_VALUE)
            .toArray(CustomExtractionInfo.DataType[]::new);

    // UI Components
    private final TextField nameField;
    private final ExpandableTextField2 expressionEditor;
    private final DropDown<CustomExtractionInfo.ExtractionType> typeSelector;
    private final DropDown<CustomExtractionInfo.DataType> dataTypeSelector;
    /**
     * Editable. Typed text is copied into the value, so the presenter sees each keystroke as an
     * attribute change.
     */
    private final ComboBox<String> attributeBox;
    private final ListView<String> renderedPreview;
    private final ListView<String> sourcePreview;
    private final TextField searchField;
    /**
     * Its items come from the model's filtered list once attachPresenter runs. Before that it is
     * empty.
     */
    private final ListView<String> suggestionList;

    // Presenter reference
    private ExtractionDataSink presenter;

    /**
     * Builds the controls only, while the presenter is still null. The factories set their default
     * selections before adding listeners, so construction never calls into the presenter.
     */
    public CustomExtractionPanel() {
        // Initialize components
        this.nameField = createNameField();
        this.expressionEditor = createExpressionEditor();
        this.typeSelector = createTypeSelector();
        this.dataTypeSelector = createDataTypeSelector();
        this.attributeBox = createAttributeBox();
        this.searchField = createSearchField();
        this.suggestionList = createSuggestionList();
        this.renderedPreview = createPreviewList("configuration_visual_custom_extraction_rendered_preview");
        this.sourcePreview = createPreviewList("configuration_visual_custom_extraction_source_preview");
    }

    /**
     * Stacks the settings, suggestions, rendered preview and source preview sections from top to
     * bottom. Each call creates new wrappers around the same control instances held in the fields.
     */
    public final Pane buildLayout() {
        VBox mainContainer = new VBox();
        mainContainer.setMinWidth(300);
        mainContainer.setSpacing(10);

        mainContainer.getChildren().addAll(
                createSettingsPanel(),
                createSuggestionsPanel(),
                createPreviewPanel("configuration.custom.extraction.visual.preview.rendered", renderedPreview),
                createPreviewPanel("configuration.custom.extraction.visual.preview.source", sourcePreview)
        );
        return mainContainer;
    }

    /**
     * Stores the presenter that every control listener calls, and shows the model's filtered
     * suggestions. It also seeds the attribute choices from the fetcher's extracted values, and
     * makes the model's expression-focus flag follow the expression field's focus.
     */
    public final void attachPresenter(ExtractionDataSink presenter, ExtractionModel model) {
        this.presenter = presenter;
        suggestionList.setItems(model.getLists().getFiltered());
        bindItems(model.getFetcher().extractedValuesProperty());
        // The binding is one-way, so the model flag follows the field and cannot move focus. A
        // second call replaces the earlier binding.
        model.expressionFocusedProperty().bind(((TextField) expressionEditor.getTextField()).focusedProperty());
    }

    @Override
    public void setItemList(List<String> results) {
        logger.debug("Updating rendered preview with results: {}", results);
        // setAll replaces the whole list, so an empty result list empties the preview.
        renderedPreview.getItems().setAll(results);
    }

    @Override
    public void setOptionList(List<String> results) {
        logger.debug("Updating source preview with results: {}", results);
        sourcePreview.getItems().setAll(results);
    }

    @Override
    public final void bindItems(ObservableList<String> items) {
        // Read before setItems, because swapping the items can change the combo box selection.
        String currentText = attributeBox.getSelectionModel().getSelectedItem();
        attributeBox.setItems(items);
        // Keep the previous selection if it is still offered, otherwise clear the editor
        Platform.runLater(() -> {
            // This runs later on the FX thread. For example, with "href" selected, new items [src,
            // href] reselect href. New items [src] blank the editor instead, and through the
            // editor listener that sets the value to an empty string and passes it to
            // presenter.setAttribute.
            if (items.contains(currentText)) {
                attributeBox.getSelectionModel().select(currentText);
            } else {
                attributeBox.getEditor().setText("");
            }
        });
    }

    @Override
    public final void setTitle(String title) {
        // Targets the expression editor's inner text field, not a label.
        TextFieldUtils.setTextIfChanged(expressionEditor.getTextField(), title);
    }

    @Override
    public final boolean hasContent() {
        // True only while the attribute box has keyboard focus; no text is inspected.
        return attributeBox.isFocused();
    }

    @Override
    public final void setMessage(String message) {
        // Writes through the editor, so the text reaches presenter.setAttribute by way of the
        // editor and value listeners.
        attributeBox.getEditor().setText(message);
    }

    @Override
    public final void setUrl(String text) {
        // Selecting by value fires the suggestion list's listener, which passes the selected item
        // to presenter.setDefaultValue.
        suggestionList.getSelectionModel().select(text);
    }

    @Override
    public final void setHtml(String html) {
        // Writes into the name field; any change reaches presenter.setName through that field's
        // listener.
        TextFieldUtils.setTextIfChanged(nameField, html);
    }

    @Override
    public final void clear() {
        // Empties only the two preview lists. The form fields and the suggestions keep their
        // contents.
        renderedPreview.getItems().clear();
        sourcePreview.getItems().clear();
    }

    @Override
    public final int getCount() {
        // Returns the index of the selected suggestion, or -1 when nothing is selected. It is not
        // a count of items.
        return suggestionList.getSelectionModel().getSelectedIndex();
    }

    @Override
    public final void setInfo(CustomExtractionInfo info) {
        // Each assignment fires the matching control's listener when the value changes, so loading
        // an info object also pushes its fields back to the presenter. The presenter must already
        // be attached.
        nameField.setText(info.getName());
        expressionEditor.setText(info.getExpression());
        typeSelector.setSelectedItem(info.getExtractionType());
        dataTypeSelector.setSelectedItem(info.getDataType());
        attributeBox.getEditor().setText(info.getAttribute());
    }

    // Factory methods for UI components
    private TextField createNameField() {
        TextField field = new TextField();
        // The presenter is looked up when the text changes, not when the listener is created.
        field.textProperty().addListener((obs, oldVal, newVal) -> presenter.setName(newVal));
        field.setId("configuration_visual_custom_extraction_name");
        return field;
    }

    private ExpandableTextField2 createExpressionEditor() {
        ExpandableTextField2 editor = ExpandableTextField2.create("configuration_visual_custom_extraction_expression", PopOver.ArrowLocation.TOP_RIGHT);
        editor.setExpandedWidth(800);
        // Forwards each text change as the regex, whichever extraction type is selected.
        editor.textProperty().addListener((obs, oldVal, newVal) -> presenter.setRegex(newVal));
        return editor;
    }

    private DropDown<CustomExtractionInfo.ExtractionType> createTypeSelector() {
        DropDown<CustomExtractionInfo.ExtractionType> selector =
                new DropDown<>(Stream.of(EXTRACTION_TYPES).toList(), SizeUnit::getLocalizedName);
        // The default is set before the listener is added, so it triggers no presenter call.
        selector.setSelectedItem(CustomExtractionInfo.ExtractionType.XPATH);
        selector.setTooltip(Messages.translate("configuration.custom.extraction.type.tooltip"));
        selector.valueProperty().addListener((obs, oldVal, newVal) -> presenter.setExtractionType(newVal));
        selector.setId("configuration_visual_custom_extraction_mode");
        return selector;
    }

    private DropDown<CustomExtractionInfo.DataType> createDataTypeSelector() {
        DropDown<CustomExtractionInfo.DataType> selector =
                new DropDown<>(Stream.of(DATA_TYPES).toList(), SizeUnit::getLocalizedName);
        // The same ordering as the type selector: the default is set first, the listener added
        // after.
        selector.setSelectedItem(CustomExtractionInfo.DataType.INNER_HTML);
        selector.setTooltip(Messages.translate("configuration.custom.extraction.mode.tooltip"));
        selector.valueProperty().addListener((obs, oldVal, newVal) -> presenter.setDataType(newVal));
        selector.setId("configuration_visual_custom_extraction_data_type");
        return selector;
    }

    private ComboBox<String> createAttributeBox() {
        ComboBox<String> box = new ClearableComboBox();
        box.setEditable(true);
        // Mirrors typed text into the value on every keystroke. Without this, an editable ComboBox
        // only commits its text on Enter or loss of focus.
        box.getEditor().textProperty().addListener((obs, oldVal, newVal) -> box.setValue(newVal));
        box.valueProperty().addListener((obs, oldVal, newVal) -> presenter.setAttribute(newVal));
        box.setId("configuration_visual_custom_extraction_attribute");
        return box;
    }

    private TextField createSearchField() {
        TextField field = new TextField();
        field.setPromptText(Messages.translate("configuration.custom.extraction.visual.prompts.search"));
        // Each keystroke is sent to the presenter as the new filter.
        field.textProperty().addListener((obs, oldVal, newVal) -> presenter.setFilter(newVal));
        field.setOnKeyPressed(ExtractionUtils::consumeEnter);
        return field;
    }

    private ListView<String> createSuggestionList() {
        ListView<String> list = new ListView<>();
        // Also fires with null when the selection is cleared, for example when filtering removes
        // the selected item, and that null is forwarded to the presenter.
        list.getSelectionModel().selectedItemProperty().addListener((obs, oldVal, newVal) -> presenter.setDefaultValue(newVal));
        list.setPrefHeight(200);
        list.setId("configuration_visual_custom_extraction_suggestions");
        configureListView(list);
        return list;
    }

    private static ListView<String> createPreviewList(String id) {
        ListView<String> list = new ListView<>();
        list.setPrefSize(400, 180);
        list.setId(id);
        configureListView(list);
        return list;
    }

    // Layout creation methods
    private Node createSettingsPanel() {
        VBox topSection = new VBox();
        topSection.setSpacing(20);

        HBox buttonBar = new HBox();
        buttonBar.setSpacing(5);

        Button previousButton = new Button();
        previousButton.setGraphic(IconFactory.createIcon(FontAwesome.Glyph.ARROW_LEFT));
        previousButton.setTooltip(ControlFactory.tooltip(Messages.translate("configuration.custom.extraction.visual.settings.previous")));
        // When pressed, the left arrow, right arrow and add buttons call presenter.clearResult,
        // clearHighlight and clearSelection respectively.
        previousButton.setOnAction(e -> presenter.clearResult());
        previousButton.setAlignment(Pos.CENTER_LEFT);
        previousButton.setId("configuration_visual_custom_extraction_previous");

        Button nextButton = new Button();
        nextButton.setGraphic(IconFactory.createIcon(FontAwesome.Glyph.ARROW_RIGHT));
        nextButton.setTooltip(ControlFactory.tooltip(Messages.translate("configuration.custom.extraction.visual.settings.next")));
        nextButton.setOnAction(e -> presenter.clearHighlight());
        nextButton.setAlignment(Pos.CENTER_RIGHT);
        // Places the icon after any text. This button has no text, so only the arrow shows.
        nextButton.setContentDisplay(ContentDisplay.RIGHT);
        nextButton.setId("configuration_visual_custom_extraction_next");

        Button addButton = new Button(Messages.translate("configuration.custom.extraction.visual.settings.addextractor"));
        addButton.setGraphic(IconFactory.createIcon(FontAwesome.Glyph.PLUS));
        addButton.setOnAction(e -> presenter.clearSelection());
        addButton.setAlignment(Pos.CENTER_RIGHT);
        addButton.setId("configuration_visual_custom_extraction_add_extractor");

        // The always-growing spacer pushes the add button to the far right and keeps both arrows
        // on the left.
        buttonBar.getChildren().addAll(previousButton, nextButton, Spacers.hgrowSpacer(Priority.ALWAYS), addButton);

        GridPane formGrid = ControlFactory.gridPane(
                ControlFactory.leftAlignedColumn(),
                ControlFactory.growingColumn()
        );

        // Rows 0 to 4 each pair a translated label in the first column with its control in the
        // second, growing column.
        formGrid.addRow(0, createLabel("configuration.custom.extraction.visual.settings.name"), nameField);
        formGrid.addRow(1, createLabel("configuration.custom.extraction.visual.settings.expression"), expressionEditor.updateEnabled());
        formGrid.addRow(2, createLabel("configuration.custom.extraction.visual.settings.type"), typeSelector.getNode());
        formGrid.addRow(3, createLabel("configuration.custom.extraction.visual.settings.data"), dataTypeSelector.getNode());
        formGrid.addRow(4, createLabel("configuration.custom.extraction.visual.settings.attribute"), attributeBox);

        // Index 0 is the left-aligned label column passed to gridPane above. The minimum width
        // stops the labels from being squeezed when the form narrows.
        ColumnConstraints labelColumn = formGrid.getColumnConstraints().get(0);
        labelColumn.setMinWidth(120);

        formGrid.setPrefWidth(400);

        topSection.getChildren().addAll(formGrid, buttonBar);

        return wrapWithTitle(
                Messages.translate("configuration.custom.extraction.visual.settings.title"),
                topSection
        );
    }

    private Node createSuggestionsPanel() {
        // A single growing column holds the search field above the suggestion list.
        GridPane suggestionsLayout = ControlFactory.gridPane(ControlFactory.growingColumn());
        suggestionsLayout.addRow(0, searchField);
        suggestionsLayout.addRow(1, suggestionList);
        suggestionsLayout.setPrefWidth(400);

        return wrapWithTitle(
                Messages.translate("configuration.custom.extraction.visual.suggestions.title"),
                suggestionsLayout
        );
    }

    private static Node createPreviewPanel(String titleKey, ListView<String> preview) {
        return wrapWithTitle(Messages.translate(titleKey), preview);
    }

    // Helper methods for UI creation
    private static Node wrapWithTitle(String title, Node content) {
        Node wrapper = BorderWrapper.wrapWithTitle(title, content);
        // Horizontal grow only takes effect when the wrapper's parent is an HBox.
        HBox.setHgrow(wrapper, Priority.ALWAYS);
        return wrapper;
    }

    private static Label createLabel(String key) {
        return new Label(Messages.translate(key));
    }

    private static void configureListView(ListView<String> listView) {
        // Installs a copy context menu in single-selection mode. The identity function makes each
        // item's copied text the item string itself.
        ContextMenuBuilder<String> contextMenu = new ContextMenuBuilder<>(
                new ListViewSelectionModel<>(listView),
                () -> "custom-extraction",
                new ListViewCopyHandler<>(listView, Function.identity(), SelectionMode.SINGLE),
                new CopyContextMenuProvider<>()
        );
        contextMenu.install();
    }
}
