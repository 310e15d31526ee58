/*
 * Builds the configuration pane for custom link positions. It holds an enable checkbox, an ordered
 * list of name and pattern items with add, delete-all and move buttons, and a test panel that
 * reports which item matches a typed link path. Items are loaded from
 * SpiderCustomLinkPositionConfig when the content is created, and saveState writes them back in
 * list order. The checkbox writes the enabled flag straight to the config. JavaFX bindings derive
 * the enablement of the list and buttons from the checkbox, the list size and the selected index.
 * Every list change, test input edit or change of the inactive flag reruns updateTestOutput.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.linkposition;

import uk.co.mivotor.utils.ui.controls.MoveDirection;
import java.util.Optional;

import javafx.beans.InvalidationListener;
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
import javafx.beans.value.ChangeListener;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.TextField;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextAlignment;
import javafx.scene.text.TextFlow;

import org.controlsfx.glyphfont.FontAwesome.Glyph;
import org.controlsfx.tools.Borders;

import seo.spider.c.Links;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.SpiderCustomLinkPositionConfig;

import uk.co.mivotor.seospider.i.AppKeys;
import uk.co.mivotor.seospider.linkpath.CustomLinkPositionInfo;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigPane;
import uk.co.mivotor.seospider.ui.crawl_config.custom.CustomListCell;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.ui.components.ButtonRowBuilder;
import uk.co.mivotor.utils.ui.javafx.util.PlaceholderUtils;
import uk.co.mivotor.utils.ui.javafx.util.TextFlowUtils;

/**
 * UI for the custom link positions configuration pane.
 */
public final class CustomLinkPositionsConfigUI extends ConfigPane {

    /**
     * A list used to hold the currently configured Link Positions.
     */
    final ListView<LinkPositionItem> itemList;

    /**
     * Edited in place: the checkbox writes its flag immediately, while list items and test input
     * are copied in only by saveState.
     */
    private final SpiderCustomLinkPositionConfig config;

    // properties used to bind UI elements to the status of the items in the list.
    private final IntegerProperty selectedIndex;
    /**
     * Bound in createContent. Each change reruns updateTestOutput, so the test panel can switch to
     * its not-configured message.
     */
    private final BooleanProperty inactive; // true when the list is disabled or empty
    /**
     * Holds the HTML result text, which its change listener renders into testOutput. A change
     * listener fires only on a different value, so an unchanged result is not rendered again.
     */
    private final StringProperty testResult;

    /**
     * Not final because it is created in createContent. updateTestOutput reads it whenever the
     * list is active, so that method must not run with an active list before the field is
     * assigned.
     */
    private TextField testInput;
    private final TextFlow testOutput, testHelp;

    public CustomLinkPositionsConfigUI(CrawlConfigContext configContext) {
        super(configContext, "configuration.custom.linkpositions.title", "configuration.custom.linkpositions.intro");

        itemList = new ListView<>();
        // A fixed 40-pixel row height lets the list lay out rows without measuring each cell.
        itemList.setFixedCellSize(40);
        itemList.setCellFactory(view -> new CustomListCell<>());
        itemList.setPrefWidth(1250);
        itemList.setId("configuration_custom_link_positions_listview");
        itemList.setPlaceholder(PlaceholderUtils.createTextPlaceholder(AppKeys.getString("configuration.custom.linkpositions.placeholder"),
            TextAlignment.CENTER));

        selectedIndex = new SimpleIntegerProperty();
        inactive = new SimpleBooleanProperty();

        testResult = new SimpleStringProperty();
        testOutput = new TextFlow();
        testHelp = TextFlowUtils.createFromHtml(AppKeys.getString("configuration.custom.linkpositions.test.help"));

        // The same config object is read by createContent and written by saveState and the
        // checkbox.
        config = configContext.getSpiderConfig().getCustomLinkPositions();
    }

    /**
     * Called from the base class in order to initialise the contents of this config pane.
     *
     * @return the root node for this pane.
     */
    @Override
    protected final Node createContent() {
        VBox outerpanel = new VBox(10);

        final ObservableList<LinkPositionItem> items = itemList.getItems();
        final IntegerBinding size = Bindings.size(items);

        // create the list items with their saved state
        for (int i = 0; i < config.getCount(); i++) {
            // Each saved position from index 0 to getCount() - 1 becomes a list item, keeping the
            // saved order.
            items.add(new LinkPositionItem(this, config.getLinkPosition(i)));
        }

        final ListProperty<LinkPositionItem> itemsProperty = new SimpleListProperty<>(items);
        // A ListProperty notifies change listeners when the wrapped list's contents change. Any
        // add, remove, clear or move therefore refreshes the test output and marks the config
        // dirty. The listener is attached after loading, so the initial items do not count as
        // edits.
        itemsProperty.addListener((observable, oldValue, newValue) -> {
            updateTestOutput();
            configDirtied();
        });

        /*------------------------------------------------------------
          top row (enable checkbox)
         -------------------------------------------------------------*/

        final CheckBox enabledBox = mControlFactory.createCheckBox(AppKeys.getString("configuration.custom.linkpositions.checkbox"),
            null, "configuration_custom_link_positions_enable", config.isEnabled(), config::setEnabled);
        // The checkbox writes the enabled flag to the config on each toggle through
        // config::setEnabled.
        enabledBox.setPadding(TOP_INSETS);
        getContentNodes().add(enabledBox);

        /*------------------------------------------------------------
          bottom row (add, delete, move up / down buttons)
         -------------------------------------------------------------*/

        // buttons used to manipulate items in the list
        final Button moveUpButton = new ButtonBuilder()
            .text(AppKeys.getString("configuration.custom.moveup"))
            .graphic(Glyph.ARROW_UP)
            .eventHandler(() -> moveSelected(MoveDirection.UP))
            .id("configuration_custom_link_positions_move_up")
            .build();

        final Button moveDownButton = new ButtonBuilder()
            .text(AppKeys.getString("configuration.custom.movedown"))
            .graphic(Glyph.ARROW_DOWN)
            .eventHandler(() -> moveSelected(MoveDirection.DOWN))
            .id("configuration_custom_link_positions_move_down")
            .build();

        // 'add' button functionality
        final Button addButton = new ButtonBuilder()
            .text(UiStrings.translate("button.add"))
            .graphic(Glyph.PLUS)
            .eventHandler(() -> {
                // The new item is given the 1-based position it will take, for example 3 when two
                // items already exist.
                LinkPositionItem item = new LinkPositionItem(this, new CustomLinkPositionInfo(items.size() + 1));
                items.add(item);
                // The add button is disabled from 100 items, so this check only triggers if that
                // binding is bypassed. The item is already in the list when the exception is
                // thrown.
                if (items.size() > 100) {
                    // paranoia
                    throw new IllegalStateException("Custom link position list exceeded maximum size");
                }
                // Scrolls to the newly appended last row so it is visible.
                itemList.scrollTo(items.size() - 1);
            })
            .id("configuration_custom_link_positions_add")
            .build();

        // 'delete all' button functionality
        final Button deleteAllButton = new ButtonBuilder()
            .text(UiStrings.translate("button.delete_all"))
            .graphic(Glyph.TRASH)
            .eventHandler(items::clear)
            .isDangerous()
            .id("configuration_custom_link_positions_delete_all")
            .build();

        // when the enabled checkbox is disabled, ensure the whole panel is disabled
        BooleanBinding disabledBind = enabledBox.selectedProperty().not();
        // Unchecking the checkbox disables the list itself.
        itemList.disableProperty().bind(disabledBind);

        // 'inactive' means the list is disabled or empty.
        // it's used to make the testing tab operate in 'disabled' mode.
        inactive.bind(Bindings.or(disabledBind, Bindings.isEmpty(items)));
        // An InvalidationListener on a lazy binding fires again only after the value has been
        // read. updateTestOutput calls inactive.get() each time, which keeps this listener firing.
        inactive.addListener((InvalidationListener) observable -> updateTestOutput());

        // Adding stays possible while fewer than 100 items exist, so 99 items allow one more add
        // and 100 disable the button.
        addButton.disableProperty().bind(Bindings.or(disabledBind, size.greaterThanOrEqualTo(100)));
        // Delete all is enabled only while the list is enabled and not empty.
        deleteAllButton.disableProperty().bind(inactive);

        // some disableProperty bindings to ensure resulting button state is dependent on the rest of the panel
        selectedIndex.bind(itemList.getSelectionModel().selectedIndexProperty());
        // The selection model reports -1 when nothing is selected, which disables both move
        // buttons.
        BooleanBinding disableControls = selectedIndex.lessThan(0);

        // Move up is disabled on the first row, where there is nowhere to move.
        moveUpButton.disableProperty().bind(Bindings.or(disabledBind, Bindings.or(disableControls, selectedIndex.isEqualTo(0))));
        // Move down is disabled when the selection is at or past size - 1; with 3 items, index 2
        // disables it.
        moveDownButton.disableProperty().bind(Bindings.or(disabledBind,
            Bindings.or(disableControls,
                selectedIndex.greaterThanOrEqualTo(Bindings.subtract(size, 1)))));

        final HBox buttonRow = new ButtonRowBuilder()
            .leftButtons(deleteAllButton)
            .rightButtons(moveUpButton, moveDownButton, addButton)
            .padding(new Insets(5))
            .useEmbeddedStyle()
            .withBorders()
            .build();

        getContentNodes().add(buttonRow);

        // create the overall list box
        final VBox listBox = new VBox(enabledBox, itemList, buttonRow);
        itemList.getStyleClass().add("config-row-list-view");
        // Lets the list take extra vertical space inside listBox, and listBox take it inside the
        // outer panel.
        VBox.setVgrow(itemList, Priority.ALWAYS);
        VBox.setVgrow(listBox, Priority.ALWAYS);

        outerpanel.getChildren().add(listBox);

        /*------------------------------------------------------------
         * The testing tab
         -------------------------------------------------------------*/

        final VBox testpanel = new VBox(10);
        testpanel.getChildren().add(testHelp);

        // The field starts with the test input saved in the config; saveState writes its text
        // back.
        testInput = new TextField(config.getTestInput());
        // Every edit of the test text reruns the match.
        testInput.textProperty().addListener((InvalidationListener) observable -> updateTestOutput());
        testInput.setId("configuration_custom_link_positions_test_input");
        testpanel.getChildren().add(wrapWithLabel(testInput, AppKeys.getString("linkpath")));
        testInput.disableProperty().bind(inactive);

        testOutput.setId("configuration_custom_link_positions_test_output");
        testpanel.getChildren().add(wrapWithLabel(testOutput, AppKeys.getString("configuration.custom.linkpositions.testoutput")));
        // Registered before the first updateTestOutput call, so the initial result is rendered
        // into testOutput.
        testResult.addListener((ChangeListener<String>) (observable, oldValue, newValue) -> TextFlowUtils.setHtml(testOutput, newValue));
        updateTestOutput();

        Node box = Borders.wrap(testpanel)
            .lineBorder()
            .title(AppKeys.getString("configuration.custom.linkpositions.tab.test"))
            .innerPadding(10.0, 5.0, 10.0, 5.0)
            .outerPadding(10.0, 0.0, 0.0, 0.0)
            .buildAll();

        getContentNodes().add(box);

        outerpanel.getChildren().add(box);

        return outerpanel;
    }

    /**
     * Returns an optional of the user guide link.
     */
    @Override
    public final Optional<String> getUserGuideLink() {
        // Always present for this pane.
        return Optional.of(Links.CUSTOM_LINK_POSITIONS_GUIDE);
    }

    /**
     * Saves the list items and the test input to the config.
     */
    @Override
    protected final void saveState(SpiderConfigPersistableState state) {
        final ObservableList<LinkPositionItem> items = itemList.getItems();

        // Clearing first makes the stored positions mirror the list exactly: deleted items
        // disappear and the order follows the list.
        config.clearLinkPositions();

        for (int i = 0; i < items.size(); i++) {
            // An entry is added for each item before the item saves its fields into the entry at
            // the same index.
            config.addLinkPosition();
            final LinkPositionItem item = items.get(i);
            item.saveTo(config.getLinkPosition(i));
        }

        config.setTestInput(testInput.getText());
    }

    /**
     * Updates the testing panel output after something has changed in the list.
     */
    final void updateTestOutput() {
        String result;
        // An inactive list shows the not-configured message whatever the input is.
        if (inactive.get()) {
            result = AppKeys.getString("configuration.custom.linkpositions.testoutput.notconfigured");
        } else {
            final Optional<LinkPositionMatch> optLink = findMatch(testInput.getText());
            // Items are tried in list order, so the first valid item whose pattern occurs in the
            // input wins. With patterns nav then ul, the input /html/body/nav/ul reports the nav
            // item.
            if (optLink.isPresent()) {
                LinkPositionMatch match = optLink.get();
                // The name is shown in bold, followed by the pattern in brackets. Both are
                // inserted into the HTML as they are.
                result = String.format("<b>%s</b> (%s)", match.name, match.pattern);
            } else if (testInput.getText().isBlank()) {
                // The blank-input message appears only when no item matched, because the match is
                // tried first.
                result = AppKeys.getString("configuration.custom.linkpositions.testoutput.noinput");
            } else {
                result = AppKeys.getString("configuration.custom.linkpositions.testoutput.nomatch");
            }
        }

        testResult.set(result);
    }


    /**
     * Returns a new vbox with a label above the given node.
     *
     * @param node  The display node
     * @param title The title of the new label
     */
    private static Node wrapWithLabel(Region node, String title) {
        final VBox vb = new VBox();
        final Label label = new Label(title);
        vb.getChildren().add(label);
        vb.getChildren().add(node);
        return vb;
    }


    /**
     * Tries to find a valid match in the list of link positions for the given text.
     *
     * @param text the text to match against
     */
    private Optional<LinkPositionMatch> findMatch(String text) {
        // Items whose validation reports invalid are skipped. The test is a plain substring check
        // on the pattern text, not a regular-expression match.
        return Optional.ofNullable(itemList.getItems()
            .stream()
            .filter(item -> item.validation.validProperty().get())
            .filter(item -> text.contains(item.pattern.get()))
            .findFirst()
            .map(item -> new LinkPositionMatch(item.name.get(), item.pattern.get()))
            .orElse(null)
        );
    }

    private void moveSelected(MoveDirection direction) {
        // The move buttons are disabled when nothing is selected and at the end the move would go
        // past, so from is a real index here.
        final LinkPositionItem toMove = itemList.getSelectionModel().getSelectedItem();
        final int from = selectedIndex.get();
        // Removing and then reinserting fires two list changes, so the listener marks the config
        // dirty and refreshes the test output twice.
        itemList.getItems().remove(from);
        itemList.getItems().add(direction.indexMapper.applyAsInt(from), toMove);
        // Selecting the moved item again keeps the selection, and so selectedIndex, on it at its
        // new position for repeated moves.
        itemList.getSelectionModel().select(toMove);
    }
}
