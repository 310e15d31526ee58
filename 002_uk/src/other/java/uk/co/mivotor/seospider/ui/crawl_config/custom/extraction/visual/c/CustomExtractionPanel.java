/*
 * Builds a JavaFX form for defining one custom extraction: a name field, an expression editor,
 * extraction-type and data-type choice boxes, an editable attribute combo box, a searchable
 * suggestion list and two preview lists. The constructor creates the controls and adds listeners
 * that forward each new value to the presenter. createPane then lays those same controls out in
 * four titled groups stacked vertically. bind must run before any listener fires, because every
 * listener and button handler uses the presenter field, which stays null until bind sets it. The
 * overridden methods let the presenter push data back into the controls.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.c;

import java.util.List;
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
import seo.spider.extraction.CustomExtractionInfo.DataType;
import seo.spider.extraction.CustomExtractionInfo.ExtractionType;

import uk.co.mivotor.seospider.w.id1986286646;
import uk.co.mivotor.utils.V.a.id1310657467;
import uk.co.mivotor.utils.V.a.id1575318163;
import uk.co.mivotor.utils.V.a.id284993349;
import uk.co.mivotor.utils.V.a.id762949364;
import uk.co.mivotor.utils.V.g.b.id2017611188;
import uk.co.mivotor.utils.V.j.b.id990626564;
import uk.co.mivotor.utils.V.j.id995128248;
import uk.co.mivotor.utils.utils.id558649308;

/**
 * Form to fill in custom extraction parameters, with suggestions and previews.
 */
public class CustomExtractionPanel implements id247932021 {

    /**
     * Used only by the two preview-update methods, which log the full result list at info level on
     * every update.
     */
    private static final Logger LOG = LogManager.getLogger(CustomExtractionPanel.class);

    private final TextField nameField;
    private final id1310657467 expressionEditor;
    private final id1575318163<ExtractionType> extractionTypeBox;
    private final id1575318163<DataType> dataTypeBox;
    private final ComboBox<String> attributeBox;
    private final ListView<String> renderedList;
    private final ListView<String> sourceList;
    private final TextField searchField;
    private final ListView<String> suggestionList;
    /**
     * Set only by bind; listeners created in the constructor read it when they fire, not when they
     * are created.
     */
    private uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.a.id presenter;

    /**
     * Init ui factory elements.
     */
    public CustomExtractionPanel() {
        // NAME

        TextField nameField = new TextField();
        nameField.textProperty().addListener((obs, old, value) -> this.presenter.id1986286646(value));
        nameField.setId("configuration_visual_custom_extraction_name");
        this.nameField = nameField;

        // EXPRESSION

        id1310657467 expressionEditor = id1310657467.
                id142006137("configuration_visual_custom_extraction_expression", PopOver.ArrowLocation.TOP_RIGHT);
        expressionEditor.id185793919(800.0);
        expressionEditor.id406866189().addListener((obs, old, value) -> {
            this.presenter.id142006137(value);
        });
        this.expressionEditor = expressionEditor;

        // EXTRACTION TYPE

        id1575318163<ExtractionType> extractionTypeBox = new id1575318163<>(
                Stream.of(ExtractionType.values())
                        .filter(type -> type == ExtractionType.XPATH || type == ExtractionType.CSSPATH)
                        .toList(), id558649308::id1986286646);
        extractionTypeBox.id1986286646(ExtractionType.XPATH);
        extractionTypeBox.id142006137(id1986286646.id1986286646("configuration.custom.extraction.type.tooltip"));
        // Forwarded through the same presenter method name as the name field, but with an
        // ExtractionType argument, so overloading picks a different method.
        extractionTypeBox.id().addListener((obs, old, value) -> this.presenter.id1986286646(value));
        extractionTypeBox.id1986286646("configuration_visual_custom_extraction_mode");
        this.extractionTypeBox = extractionTypeBox;

        // DATA TYPE

        id1575318163<DataType> dataTypeBox = new id1575318163<>
                (Stream.of(DataType.values())
                        .filter(type -> type != DataType.FUNCTION_VALUE).toList(), id558649308::id1986286646);
        dataTypeBox.id1986286646(DataType.INNER_HTML);
        dataTypeBox.id142006137(id1986286646.id1986286646("configuration.custom.extraction.mode.tooltip"));
        dataTypeBox.id().addListener((obs, old, value) -> this.presenter.id1986286646(value));
        dataTypeBox.id1986286646("configuration_visual_custom_extraction_data_type");
        this.dataTypeBox = dataTypeBox;

        // ATTRIBUTE

        ComboBox<String> attributeBox = new id284993349();
        attributeBox.setEditable(true);
        // An editable ComboBox normally commits its value only on Enter or focus loss; copying the
        // editor text into the value on every change makes the listener below see each keystroke.
        attributeBox.getEditor().textProperty().addListener((obs, old, value) -> attributeBox.setValue(value));
        attributeBox.valueProperty().addListener((obs, old, value) -> this.presenter.id185793919(value));
        attributeBox.setId("configuration_visual_custom_extraction_attribute");
        this.attributeBox = attributeBox;

        // SUGGESTION SEARCH

        TextField searchField = new TextField();
        searchField.setPromptText(id1986286646.id1986286646("configuration.custom.extraction.visual.prompts.search"));
        // Each keystroke in the search box is sent to the presenter.
        searchField.textProperty().addListener((obs, old, value) -> this.presenter.id406866189(value));
        // Key presses go to a static helper, separate from the text listener above.
        searchField.setOnKeyPressed(event ->
                uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.helpers.id185793919.id1986286646(event));
        this.searchField = searchField;

        // SUGGESTION LIST

        ListView<String> suggestionList = new ListView<>();
        // Also fires with null when the selection is cleared, for example when the list's items
        // change.
        suggestionList.getSelectionModel().selectedItemProperty()
                .addListener((obs, old, value) -> this.presenter.id(value));
        suggestionList.setPrefHeight(200.0);
        suggestionList.setId("configuration_visual_custom_extraction_suggestions");
        bindListView(suggestionList);
        this.suggestionList = suggestionList;

        // Both preview lists share one construction path and differ only in their node id.
        this.renderedList = createPreviewList("configuration_visual_custom_extraction_rendered_preview");
        this.sourceList = createPreviewList("configuration_visual_custom_extraction_source_preview");
    }

    /**
     * Panel to model extraction for Custom extraction definition
     *
     * @return vertical box with settings, suggestions and preview groups
     */
    public final Pane createPane() {
        VBox root = new VBox();
        root.setMinWidth(300);
        root.setSpacing(10);

        // GROUP - EXPRESSION
        GridPane settingsGrid = id762949364.id1986286646(id762949364.id142006137(), id762949364.id185793919());
        // Rows 0 to 4 pair a localized label with its control; the first column gets a 120 pixel
        // minimum width below.
        settingsGrid.addRow(0, label("configuration.custom.extraction.visual.settings.name"), nameField);
        settingsGrid.addRow(1, label("configuration.custom.extraction.visual.settings.expression"),
                expressionEditor.id1986286646());
        settingsGrid.addRow(2, label("configuration.custom.extraction.visual.settings.type"),
                extractionTypeBox.id1986286646());
        settingsGrid.addRow(3, label("configuration.custom.extraction.visual.settings.data"),
                dataTypeBox.id1986286646());
        settingsGrid.addRow(4, label("configuration.custom.extraction.visual.settings.attribute"),
                attributeBox);

        ((ColumnConstraints) settingsGrid.getColumnConstraints().get(0))
                .setMinWidth(120d);
        settingsGrid.setPrefWidth(400.0);

        // Each button takes a localized text and a FontAwesome glyph graphic.
        Button previousButton = new Button(
                id1986286646.id1986286646(
                        "configuration.custom.extraction.visual.settings.previous"),
                uk.co.mivotor.utils.V.e.id.id1986286646(FontAwesome.Glyph.ARROW_LEFT));
        // The handlers read the presenter only when clicked, so createPane may be called before
        // bind.
        previousButton.setOnAction(e -> presenter.id185793919());
        previousButton.setAlignment(Pos.CENTER_LEFT);
        previousButton.setId("configuration_visual_custom_extraction_previous");

        Button nextButton = new Button(
                id1986286646.id1986286646("configuration.custom.extraction.visual.settings.next"),
                uk.co.mivotor.utils.V.e.id.id1986286646(FontAwesome.Glyph.ARROW_RIGHT));
        nextButton.setOnAction(e -> presenter.id142006137());
        nextButton.setAlignment(Pos.CENTER_RIGHT);
        nextButton.setContentDisplay(ContentDisplay.RIGHT);
        nextButton.setId("configuration_visual_custom_extraction_next");

        Button addButton = new Button(id1986286646.id1986286646("configuration.custom.extraction.visual.settings.addextractor"));
        addButton.setOnAction(e -> presenter.id1986286646());
        addButton.setAlignment(Pos.CENTER_RIGHT);
        addButton.setId("configuration_visual_custom_extraction_add_extractor");

        // The node built from Priority.ALWAYS sits between the next button and the add button in
        // this row.
        HBox navigation = new HBox();
        navigation.setSpacing(5);
        navigation.getChildren().addAll(previousButton, nextButton,
                uk.co.mivotor.utils.V.g.b.id185793919.id1986286646(Priority.ALWAYS), addButton);

        VBox settings = new VBox();
        settings.setSpacing(20);
        settings.getChildren().addAll(settingsGrid, navigation);

        Node settingsGroup = uk.co.mivotor.utils.V.g.b.id1986286646.id1986286646(
                id1986286646.id1986286646("configuration.custom.extraction.visual.settings.title"), settings);
        HBox.setHgrow(settingsGroup, Priority.ALWAYS);

        GridPane suggestionGrid = id762949364.id1986286646(id762949364.id185793919());
        suggestionGrid.addRow(0, searchField);
        suggestionGrid.addRow(1, suggestionList);
        suggestionGrid.setPrefWidth(400.0);

        Node suggestionGroup = uk.co.mivotor.utils.V.g.b.id1986286646.id1986286646(
                id1986286646.id1986286646("configuration.custom.extraction.visual.suggestions.title"), suggestionGrid);
        HBox.setHgrow(suggestionGroup, Priority.ALWAYS);

        Node renderedGroup = uk.co.mivotor.utils.V.g.b.id1986286646.id1986286646(
                id1986286646.id1986286646("configuration.custom.extraction.visual.preview.rendered"), renderedList);
        HBox.setHgrow(renderedGroup, Priority.ALWAYS);

        Node sourceGroup = uk.co.mivotor.utils.V.g.b.id1986286646.id1986286646(
                id1986286646.id1986286646("configuration.custom.extraction.visual.preview.source"), sourceList);
        HBox.setHgrow(sourceGroup, Priority.ALWAYS);

        // Top-to-bottom order: settings, suggestions, rendered preview, source preview.
        root.getChildren().addAll(settingsGroup, suggestionGroup, renderedGroup, sourceGroup);
        return root;
    }

    /**
     * Create binding
     *
     * @param presenter presenter instance to attach
     * @param model     model to attach
     */
    public final void bind(uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.a.id presenter,
                           uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.b.id1434253325 model) {
        this.presenter = presenter;
        // ListView.setItems displays the given ObservableList itself, so later changes the model
        // makes to it appear without another call.
        this.suggestionList.setItems(model.id().id1986286646());
        // Calls the attribute-items method below, which keeps the current attribute only if the
        // new list contains it.
        id1986286646(model.id1986286646().id1986286646());

        // The model property follows whether the editor's text field has focus; the cast fails
        // with ClassCastException if that node is not a TextField.
        model.id406866189().id406866189()
                .bind(((TextField) this.expressionEditor.id142006137()).focusedProperty());

    }

    /**
     * Update the list of rendered text results
     *
     * @param results List of results
     */
    @Override
    public void id1986286646(List<String> results) {
        LOG.info("Updating rendered preview with results: {}", results);
        // setAll replaces the previous results rather than appending; an empty list clears the
        // preview.
        this.renderedList.getItems().setAll(results);
    }

    /**
     * Update the list of source text results
     *
     * @param results List of results
     */
    @Override
    public void id142006137(List<String> results) {
        LOG.info("Updating source preview with results: {}", results);
        this.sourceList.getItems().setAll(results);
    }

    @Override
    public final void id1986286646(ObservableList<String> items) {
        // Read before setItems, since replacing the items can reset the selection.
        String current = this.attributeBox.getSelectionModel().getSelectedItem();
        this.attributeBox.setItems(items);
        Platform.runLater(() -> {
            if (items.contains(current)) {
                this.attributeBox.getSelectionModel().select(current);
            } else {
                this.attributeBox.getEditor().setText("");
            }
        });
    }

    @Override
    public final void id1986286646(String expression) {
        // The text is applied through a static helper to the editor's node, the same helper the
        // name setter uses.
        id2017611188.id1986286646(this.expressionEditor.id142006137(), expression);
    }

    @Override
    public final boolean id142006137() {
        // The presenter can use this to tell whether the user is currently typing in the attribute
        // box.
        return this.attributeBox.isFocused();
    }

    @Override
    public final void id142006137(String attribute) {
        this.attributeBox.getEditor().setText(attribute);
    }

    @Override
    public final void id185793919(String expression) {
        this.suggestionList.getSelectionModel().select(expression);
    }

    @Override
    public final void id406866189(String name) {
        id2017611188.id1986286646(nameField, name);
    }

    @Override
    public final void id185793919() {
        // Empties both previews without touching the settings or suggestions.
        this.renderedList.getItems().clear();
        this.sourceList.getItems().clear();
    }

    @Override
    public final int id406866189() {
        // JavaFX returns -1 here when nothing is selected.
        return this.suggestionList.getSelectionModel().getSelectedIndex();
    }

    @Override
    public final void id1986286646(CustomExtractionInfo extractionInfo) {
        // Each setter fires its listener, so the presenter receives name, expression, extraction
        // type, data type and attribute in that order.
        this.nameField.setText(extractionInfo.id1986286646());
        this.expressionEditor.id1986286646(extractionInfo.id406866189());
        this.extractionTypeBox.id1986286646(extractionInfo.id142006137());
        this.dataTypeBox.id1986286646(extractionInfo.id185793919());
        this.attributeBox.getEditor().setText(extractionInfo.id());
    }

    /**
     * Preview lists share a 400 by 180 preferred size and the same list binding as the suggestion
     * list.
     */
    private static ListView<String> createPreviewList(String id) {
        ListView<String> result = new ListView<>();
        result.setPrefSize(400.0, 180.0);
        result.setId(id);
        bindListView(result);
        return result;
    }

    private static Label label(String key) {
        // The key is looked up through the same static method used for every other localized text
        // in this form.
        return new Label(id1986286646.id1986286646(key));
    }

    private static void bindListView(ListView<String> listView) {
        id990626564<String> binding = new id990626564<>(
                new id995128248<>(listView), () -> "custom-extraction",
                new uk.co.mivotor.utils.V.j.b.id1575318163<>(listView, s -> s,
                        SelectionMode.SINGLE),
                new uk.co.mivotor.utils.V.j.b.id2017611188<>());
        binding.id1986286646();
    }
}
