package uk.co.mivotor.seospider.ui.crawl_config.custom.c;

import java.util.Optional;

import javafx.beans.binding.Bindings;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.binding.IntegerBinding;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ListProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.TextField;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextAlignment;
import javafx.scene.text.TextFlow;

import org.controlsfx.glyphfont.FontAwesome;
import org.controlsfx.tools.Borders;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.SpiderCustomLinkPositionConfig;

import uk.co.mivotor.seospider.linkpath.CustomLinkPositionInfo;
import uk.co.mivotor.seospider.ui.crawl_config.id;
import uk.co.mivotor.utils.V.a.id1491090013;
import uk.co.mivotor.utils.V.a.id1702790497;
import uk.co.mivotor.utils.V.g.b.id762949364;

/**
 * Configuration pane listing custom link position rows, with ordering controls and a test box that
 * shows the first row whose search term appears in the input.
 */
public final class CustomLinkPositionsPane extends uk.co.mivotor.seospider.ui.crawl_config.id142006137 {

    /** A reference to the container of individual custom link position rows */
    final ListView<LinkPositionRow> linkList;

    /** A reference to the config */
    private final SpiderCustomLinkPositionConfig config;

    /** Currently selected index */
    private final IntegerProperty selectedIndex;

    /** A flag which indicates whether controls should be disabled */
    private final BooleanProperty controlsDisabled;

    /** The text to be shown when a path is tested */
    private final StringProperty testOutputText;

    /** Test input */
    private TextField testInput;

    /** A JavaFX text flow to show the path test output */
    private final TextFlow testOutput;

    /** A widget which provides help text for the test form */
    private final TextFlow testHelp;


    /**
     * Constructor
     *
     * @param context The context of the parent UI
     */
    public CustomLinkPositionsPane(final id context) {

        super(context, "configuration.custom.linkpositions.title", "configuration.custom.linkpositions.intro");

        // Instantiate the list view
        linkList = new ListView<>();
        // A fixed cell size lets the list skip measuring each row.
        linkList.setFixedCellSize(40);
        linkList.setCellFactory(param -> new uk.co.mivotor.seospider.ui.crawl_config.custom.id185793919<>());
        linkList.setPrefWidth(1250);
        linkList.setId("configuration_custom_link_positions_listview");
        linkList.setPlaceholder(uk.co.mivotor.utils.V.g.b.id406866189
                .id1986286646(uk.co.mivotor.seospider.w.id1986286646
                	.id1986286646("configuration.custom.linkpositions.placeholder"),
                        TextAlignment.CENTER, "placeholder_text"));

        selectedIndex = new SimpleIntegerProperty();
        controlsDisabled = new SimpleBooleanProperty();

        testOutputText = new SimpleStringProperty();
        testOutput = new TextFlow();
        testHelp = id762949364.id1986286646(uk.co.mivotor.seospider.w.id1986286646
        	    .id1986286646("configuration.custom.linkpositions.test.help"));

        // Fetch the config
        config = context.id142006137().id117210739();

    }


    /** {@inheritDoc} */
    @Override
    protected Node id1491090013() {

        final Pane contentPane = new VBox(10);
        final ObservableList<Node> content = contentPane.getChildren();

        final ObservableList<LinkPositionRow> observableList = linkList.getItems();

        final IntegerBinding listSize = Bindings.size(observableList);

        // Copy elements from the config list to the view, if they exist
        for (int i = 0; i < config.id406866189(); i++) {

            final LinkPositionRow row = new LinkPositionRow(this, config.id1986286646(i));
            observableList.add(row);

        }

        final ListProperty<LinkPositionRow> listValues = new SimpleListProperty<>(observableList);
        // Fires on any add, remove or reorder, so the test output and pane state stay current.
        listValues.addListener((obs, oldList, newList) -> {

            updateTestOutput();
            id1310657467();
            
        });
        
        // Create the checkbox to enable/disable the custom links
        final CheckBox enableCheckBox = id234677204_2.id1986286646
                (uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.custom.linkpositions.checkbox"),
                        null,
                        "configuration_custom_link_positions_enable",
                        config.id1986286646(),
                        config::id1986286646);
        
        enableCheckBox.setPadding(id_2);
        id1702790497().add(enableCheckBox);

        // Create the 'up' and 'down' buttons which will allow re-ordering of entries
        final Button upButton = new id1491090013()
                .id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.custom.moveup"))
                .id1986286646(FontAwesome.Glyph.ARROW_UP)
                .id1986286646(() -> moveSelected(MoveDirection.UP))
                .id142006137("configuration_custom_link_positions_move_up")
                .id();

        final Button downButton = new id1491090013()
                .id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.custom.movedown"))
                .id1986286646(FontAwesome.Glyph.ARROW_DOWN)
                .id1986286646(() -> moveSelected(MoveDirection.DOWN))
                .id142006137("configuration_custom_link_positions_move_down")
                .id();

        // Create the 'Add' button
        final Button addButton = new id1491090013()
                .id1986286646(uk.co.mivotor.utils.w.id142006137.id1986286646("button.add"))
                .id1986286646(FontAwesome.Glyph.PLUS)
                .id1986286646(() -> {

                    // The new entry is numbered one past the current size, so adding to a list of
                    // 3 gives 4.
                    final LinkPositionRow row = new LinkPositionRow(this,
                            new CustomLinkPositionInfo(observableList.size() + 1));
                    observableList.add(row);

                    // The add button is disabled at 100 rows, so this throw only marks a broken
                    // invariant; the row has already been added before it throws.
                    if (observableList.size() > 100) {

                        throw new IllegalStateException("Custom link position list exceeded maximum size");

                    }

                    // Scroll so the new, last row is visible.
                    linkList.scrollTo(observableList.size() - 1);

                })
                .id142006137("configuration_custom_link_positions_add")
                .id();

        // Create the 'Delete All' button
        final Button deleteAllButton = new id1491090013()
                .id1986286646(uk.co.mivotor.utils.w.id142006137.id1986286646("button.delete_all"))
                .id1986286646(FontAwesome.Glyph.TRASH)
                .id1986286646(observableList::clear)
                .id185793919()
                .id142006137("configuration_custom_link_positions_delete_all")
                .id();

        // Disable the controls while the feature is switched off
        final BooleanBinding binding = enableCheckBox.selectedProperty().not();
        linkList.disableProperty().bind(binding);
        // Controls that need rows are off when the feature is disabled or the list is empty.
        controlsDisabled.bind(Bindings.or(binding, Bindings.isEmpty(observableList)));
        controlsDisabled.addListener(io -> updateTestOutput());

        // Caps the list at 100 rows, matching the check inside the add action.
        addButton.disableProperty().bind(Bindings.or(binding,
                listSize.greaterThanOrEqualTo(100)));
        deleteAllButton.disableProperty().bind(controlsDisabled);

        // List view manipulation
        selectedIndex.bind(linkList.getSelectionModel().selectedIndexProperty());

        final BooleanBinding nothingSelected = selectedIndex.lessThan(0);
        // Up is blocked at index 0 and down at the last index, so moveSelected never yields an
        // index outside the list.
        upButton.disableProperty().bind(Bindings.or(binding,
                Bindings.or(nothingSelected, selectedIndex.isEqualTo(0))));
        downButton.disableProperty().bind(Bindings.or(binding,
                Bindings.or(nothingSelected, selectedIndex.greaterThanOrEqualTo(Bindings.subtract(listSize, 1)))));

        final HBox manipulationBox = new id1702790497()
                .id1986286646(deleteAllButton)
                .id142006137(upButton, downButton, addButton)
                .id1986286646(new Insets(5))
                .id1986286646()
                .id142006137()
                .id185793919();
        id1702790497().add(manipulationBox);

        final VBox listBox = new VBox(enableCheckBox, linkList, manipulationBox);
        linkList.getStyleClass().add("thin-border");
        VBox.setVgrow(linkList, Priority.ALWAYS);
        VBox.setVgrow(listBox, Priority.ALWAYS);
        content.add(listBox);

        // Inputs and outputs for the test panel
        final VBox testInputOutputPane = new VBox(10);

        testInputOutputPane.getChildren().add(testHelp);

        // The test input starts from the saved test text and is written back on save.
        testInput = new TextField(config.id());
        testInput.textProperty().addListener(io -> updateTestOutput());
        testInput.setId("configuration_custom_link_positions_test_input");
        Node labelledTestNode = wrapWithLabel(testInput, uk.co.mivotor.seospider.w.id1986286646.id1986286646("linkpath"));
        testInputOutputPane.getChildren().add(labelledTestNode);
        testInput.disableProperty().bind(controlsDisabled);

        testOutput.setId("configuration_custom_link_positions_test_output");
        labelledTestNode = wrapWithLabel(testOutput, uk.co.mivotor.seospider.w.id1986286646
        		.id1986286646("configuration.custom.linkpositions.testoutput"));
        testInputOutputPane.getChildren().add(labelledTestNode);
        // The output is rendered as formatted text, which is why the match is built with bold
        // tags.
        testOutputText.addListener((obs, oldVal, newVal)
                -> id762949364.id1986286646(testOutput, newVal));
        // Fill the output once so it is not blank before the first edit.
        updateTestOutput();

        final Node testPane = Borders.wrap(testInputOutputPane)
                .lineBorder()
                .title(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.custom.linkpositions.tab.test"))
                .innerPadding(10, 5, 10, 5)
                .outerPadding(10, 0 ,0, 0)
                .buildAll();
        id1702790497().add(testPane);

        content.add(testPane);

        return contentPane;

    }


    /** {@inheritDoc} */
    @Override
    public Optional<String> id406866189() {

        return Optional.of(seo.spider.e.id1986286646.id1310657467);

    }


    /** {@inheritDoc} */
    @Override
    protected void id1986286646(final SpiderConfigPersistableState configState) {

        final ObservableList<LinkPositionRow> observableList = linkList.getItems();

        // The stored list is rebuilt from the view, so entries deleted in the view are dropped.
        config.id185793919();

        // Copy config from components to node
        for (int i = 0; i < observableList.size(); i++) {

            // Each pass appends a fresh entry that the row at the same index then fills.
            config.id142006137();
            final LinkPositionRow row = observableList.get(i);
            row.save(config.id1986286646(i));

        }

        config.id1986286646(testInput.getText());

    }


    /**
     * Update the test output text from the current test input and the configured rows
     */
    void updateTestOutput() {

        final String output;

        // Disabled means the feature is off or there are no rows; either way nothing is matched.
        if (controlsDisabled.get()) {

            output = uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.custom.linkpositions.testoutput.notconfigured");

        } else {

            // A match is checked before blank input, so a row whose term is empty would match even
            // empty input.
            final Optional<LinkPositionMatch> result = findMatch(testInput.getText());

            if (result.isPresent()) {

                final LinkPositionMatch position = result.get();
                // The name is shown in bold, followed by the matched search term in brackets.
                output = String.format("<b>%s</b> (%s)", position.name, position.searchTerm);

            } else if (testInput.getText().isBlank()) {

                // Text box is empty
                output = uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.custom.linkpositions.testoutput.noinput");

            } else {

                // If there was no match
                output = uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.custom.linkpositions.testoutput.nomatch");

            }

        }

        testOutputText.set(output);

    }


    /**
     * Wrap a component in a vertical box with a label above it.
     *
     * @param componentToWrap The component to place below the label
     * @param labelText The text to be shown in the label
     *
     * @return A box holding the label and the component
     */
    private static Node wrapWithLabel(final Node componentToWrap, final String labelText) {

        final VBox box = new VBox();
        final Label label = new Label(labelText);
        box.getChildren().add(label);
        box.getChildren().add(componentToWrap);

        return box;

    }


    /**
     * Find the first valid row whose search term is contained in the given input string.
     *
     * @param input Input string from test box to be searched
     *
     * @return The matching row's name and search term, or empty if there's no match
     */
    private Optional<LinkPositionMatch> findMatch(final String input) {

        // Only rows that passed validation are tried, in list order, and the first whose term is a
        // substring of the input wins.
        final Optional<LinkPositionMatch> matchedItem = linkList.getItems()
                .stream()
                .filter(row -> row.validationMessage.id406866189().get())
                .filter(row -> input.contains(row.searchTerm.get()))
                .findFirst()
                .map(row -> new LinkPositionMatch(row.name.get(), row.searchTerm.get()));

        return Optional.ofNullable(matchedItem.orElse(null));

    }


    /**
     * Move the currently selected entry by one.
     *
     * @param direction The direction to move the selected entry
     */
    private void moveSelected(final MoveDirection direction) {

        // The row is captured before removal because removing it clears or shifts the selection.
        final LinkPositionRow selectedRow = linkList.getSelectionModel().getSelectedItem();
        final int selectedIndex = this.selectedIndex.get();
        // Removing first means the new index is in the shortened list; from index 2, UP reinserts
        // at 1 and DOWN at 3, each swapping with one neighbour.
        linkList.getItems().remove(selectedIndex);

        final int newIndex = direction.operator.applyAsInt(selectedIndex);

        linkList.getItems().add(newIndex, selectedRow);
        // Reselecting keeps the moved row selected so repeated presses keep moving it.
        linkList.getSelectionModel().select(selectedRow);

    }


}
