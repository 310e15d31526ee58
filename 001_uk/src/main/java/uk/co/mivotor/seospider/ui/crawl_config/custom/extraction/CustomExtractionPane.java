/*
 * Edits the crawl configuration's list of custom extraction rows. It shows a reorderable list view
 * with one CustomExtractionRow per CustomExtractionInfo, and footer buttons to move rows, add a
 * row or delete all rows. buildContent loads the rows from the extraction config held in the
 * persistable state. After that, a list listener writes the rows back to that config on every
 * change, and onDeactivate and applyState write them once more. Each row calls back into this pane
 * to remove itself, duplicate itself or open the visual editor dialog. Rows register their nodes
 * with the section when they are created and unregister them when removed or cleared, and a shared
 * binding caps the list at 100 rows.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.extraction;

import java.util.List;
import java.util.Optional;

import javafx.beans.binding.Bindings;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.SimpleListProperty;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextAlignment;

import org.controlsfx.glyphfont.FontAwesome.Glyph;

import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.SpiderCustomExtractionConfig;
import seo.spider.extraction.CustomExtractionInfo;
import seo.spider.links.ConfigLinks;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigSection;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.custom.CustomListCell;
import uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.ExtractionVisualPane;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.bg.controls.ButtonRowBuilder;
import uk.co.mivotor.utils.ui.controls.MoveDirection;
import uk.co.mivotor.utils.bg.controls.ReorderableListView;
import uk.co.mivotor.utils.bg.fx.FxThreads;
import uk.co.mivotor.utils.bg.fx.controls.Placeholders;
import uk.co.mivotor.utils.dialog.DialogWrapper;
import uk.co.mivotor.utils.dialog.DialogBuilder;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.store.KeyIndex;
import uk.co.mivotor.utils.text.TextUtils2;

final public class CustomExtractionPane extends ConfigSection {

    private static final String MESSAGE_PREFIX = "configuration.custom.extraction.";

    // =========================================================================================================
    // Fields
    // =========================================================================================================

    private final SpiderConfig spiderConfig;
    private final SpiderConfigPersistableState state;
    /**
     * Taken from the persistable state rather than from the live SpiderConfig, and every write of
     * the rows goes into this object.
     */
    private final SpiderCustomExtractionConfig extractionConfig;

    /**
     * Holds the rows in display order, which is also the order in which their filters are written
     * into the config.
     */
    private final ReorderableListView<CustomExtractionRow> listView;


    /**
     * True once the list holds 100 or more rows: it disables the add button and is handed to every
     * row.
     */
    private final BooleanBinding atMaxSize;
    /**
     * Kept in a field so it can be detached while rows are loaded in bulk and then attached again.
     */
    private final ListChangeListener<? super CustomExtractionRow> itemsListener;
    /**
     * Looks rows up by name, with setRowEnabled as its per-row setter; addItem and removeItem
     * rebuild it from the whole current list.
     */
    private final KeyIndex<String, CustomExtractionRow> itemIndex;


    // =========================================================================================================
    // Constructor
    // =========================================================================================================

    public CustomExtractionPane(final CrawlConfigContext context) {
        super(
            context,
            MESSAGE_PREFIX + "title",
            MESSAGE_PREFIX + "intro"
        );

        final ReorderableListView<CustomExtractionRow> listView = new ReorderableListView<>();
        // A fixed cell height of 40 lets the list view skip measuring each row.
        listView.setFixedCellSize(40);
        listView.setCellFactory(view -> new CustomListCell<>());
        listView.setId("configuration_custom_extraction_listview");

        final String placeholderCopy = Messages.translate(MESSAGE_PREFIX + "placeholder");
        listView.setPlaceholder(Placeholders.createTextBox(placeholderCopy, TextAlignment.CENTER, "placeholder_text"));

        this.listView = listView;

        spiderConfig = context.getConfig();
        state = context.getPersistableState();
        extractionConfig = context.getPersistableState().getCustomExtractionConfig();

        // A binding for whether we've reached the maximum number of items allowed in the list view.
        atMaxSize = Bindings.size(listView.getItems()).greaterThanOrEqualTo(100);

        // Writes the rows back to the extraction config whenever the list changes
        itemsListener = change -> writeItemsTo(extractionConfig);

        // An index of the rows by name
        itemIndex = new KeyIndex<>(listView::getItems, CustomExtractionPane::setRowEnabled, CustomExtractionRow::getName);
    }

    // =========================================================================================================
    // Overidden methods
    // =========================================================================================================

    @Override
    public final Optional<String> getDescription2() {
        // Points this section at the custom extraction help link.
        return Optional.of(ConfigLinks.customExtraction);
    }

    @Override
    protected final Node buildContent() {

        // Load all the current rows into the list view at startup
        final ObservableList<CustomExtractionRow> items = listView.getItems();
        // The listener is detached while loading so that each add does not rewrite
        // extractionConfig while forEach is still iterating over it; it is attached again only
        // after all rows are in.
        items.removeListener(itemsListener);
        // Clearing first means a second call to buildContent rebuilds the list instead of
        // appending the same rows again.
        items.clear();
        extractionConfig.forEach(config -> items.add(createItem(config)));
        items.addListener(itemsListener);

        // Create a list property from the items so that any change to the list is shown
        final var listProperty = new SimpleListProperty<CustomExtractionRow>(items);
        // Adds, removals and moves all fire this listener, so reset runs after each change to the
        // rows.
        listProperty.addListener((o, oldValue, newValue) -> reset());

        final Button moveUpButton = new ButtonBuilder()
            .text(UiStrings.translate("button.moveup"))
            .graphic(Glyph.ARROW_UP)
            .eventHandler(() -> listView.moveSelected(MoveDirection.UP))
            .id("configuration_custom_extraction_move_up")
            .build();
        final Button moveDownButton = new ButtonBuilder()
            .text(UiStrings.translate("button.movedown"))
            .graphic(Glyph.ARROW_DOWN)
            .eventHandler(() -> listView.moveSelected(MoveDirection.DOWN))
            .id("configuration_custom_extraction_move_down")
            .build();
        // Each move button is enabled only while the list view reports that the selection can move
        // in that direction.
        moveUpButton.disableProperty().bind(listView.canMoveUpProperty().not());
        moveDownButton.disableProperty().bind(listView.canMoveDownProperty().not());

        // The new info is built with one more than the current row count, so with three rows it
        // gets 4.
        final Button addButton = new ButtonBuilder()
            .text(UiStrings.translate("button.add"))
            .graphic(Glyph.PLUS)
            .eventHandler(() -> addItem(createItem(new CustomExtractionInfo(items.size() + 1))))
            .id("configuration_custom_extraction_add")
            .build();
        // With 99 rows the binding is false and the button stays enabled; once the hundredth row
        // is added it turns true and disables the button.
        addButton.disableProperty().bind(atMaxSize);

        final Button deleteAll = new ButtonBuilder()
            .text(UiStrings.translate("button.delete_all"))
            .graphic(Glyph.TRASH)
            .eventHandler(this::clearItems)
            .id("configuration_custom_extraction_delete_all")
            .isDangerous()
            .build();
        // Delete all is disabled while the list is empty.
        deleteAll.disableProperty().bind(Bindings.isEmpty(items));

        final HBox footerButtons = new ButtonRowBuilder()
            .addLeft(deleteAll)
            .addRight(moveUpButton, moveDownButton, addButton)
            .setPadding(new Insets(5))
            .setEmbedded()
            .setBordered()
            .build();

        // Register the footer row with the nodes of this section
        getNodes().add(footerButtons);

        // The list sits above the footer row in a single column.
        final VBox content = new VBox(listView, footerButtons);

        listView.getStyleClass().add("thin-border");
        // The list takes all spare height, leaving the footer at its natural height.
        VBox.setVgrow(listView, Priority.ALWAYS);

        return content;
    }

    /**
     * Writes the current content of the list view to the extraction config and refreshes the rows.
     */
    @Override
    protected final void onDeactivate() {
        // Just update the config object
        writeItemsTo(extractionConfig);

        // Refresh each row
        listView.getItems().forEach(CustomExtractionRow::refresh);
    }

    /**
     * Writes the current content of the list view to the extraction config.
     */
    @Override
    protected final void applyState(final SpiderConfigPersistableState state) {
        // The state parameter is not used; the rows always go into the extractionConfig field
        // taken at construction.
        writeItemsTo(extractionConfig);
    }

    // =========================================================================================================
    // Private methods - Indexing
    // =========================================================================================================

    /**
     * Sets whether the given row is active.
     */
    private static void setRowEnabled(final CustomExtractionRow item, final boolean enabled) {
        // Passed to the item index as its per-row setter and forwards to setActive.
        item.setActive(enabled);
    }

    // =========================================================================================================
    // Private methods - Row management
    // =========================================================================================================

    /**
     * Adds the specified row to the list view and scrolls to it.
     */
    private void addItem(final CustomExtractionRow item) {
        final ObservableList<CustomExtractionRow> items = listView.getItems();
        items.add(item);

        // Same limit of 100 as the atMaxSize binding; going past it throws IllegalStateException
        // to the caller.
        if (items.size() > 100) {
            throw new IllegalStateException("Custom extraction list exceeded maximum size");
        }

        // Scrolls to the last index, where the new row was appended.
        listView.scrollTo(items.size() - 1);
        // The index is rebuilt from the whole list rather than updated with only the new row.
        itemIndex.replaceAll(listView.getItems());
    }

    /**
     * Called back by a row to copy itself; the copy is appended at the end of the list, not placed
     * next to the original.
     */
    private void duplicateItem(final CustomExtractionRow item) {
        // Copy the item info under a name that no other row uses
        final CustomExtractionInfo info = item.getInfo();
        final List<String> names = listView.getItems().stream()
            .map(row -> row.getInfo().getName())
            .toList();
        final String uniqueName = TextUtils2.uniqueName(info.getName(), names);

        final CustomExtractionInfo copy = new CustomExtractionInfo(info);
        copy.setName(uniqueName);
        // Goes through addItem, so the copy counts against the 100-row limit and the name index is
        // rebuilt.
        addItem(createItem(copy));
    }


    /**
     * Opens the visual extraction editor in a blocking dialog on a working config, and on OK
     * replaces every row with the filters edited there.
     */
    private void editItem(final CustomExtractionRow item) {
        // The dialog is given visualConfig, built from extractionConfig and refilled from the
        // current rows, rather than extractionConfig itself; only the OK handler moves its filters
        // across.
        final SpiderCustomExtractionConfig visualConfig = new SpiderCustomExtractionConfig(extractionConfig);
        writeItemsTo(visualConfig);

        // try-with-resources closes the pane, and with it its embedded browser session, once
        // showAndWait returns.
        try (final ExtractionVisualPane visualPane = new ExtractionVisualPane(
            spiderConfig,
            state,
            visualConfig,
            listView.getItems().indexOf(item)
        )) {
            final DialogWrapper dialog = new DialogBuilder<ButtonType>(
                FxThreads.findOwnerWindow(listView),
                Messages.translate(MESSAGE_PREFIX + "visual.window.title"),
                visualPane
            )
                .setMinSize(800, 600)
                .setButtons(ButtonType.OK, ButtonType.CANCEL)
                .setResultHandler(type -> {
                    // Any other button type leaves the rows as they were.
                    if (type.equals(ButtonType.OK)) {

                        final SpiderCustomExtractionConfig saveConfig = visualConfig;
                        final CustomExtractionPane extractionPane = this;
                        {
                            // Drop the current rows
                            clearItems();

                            // Take over the edited filters and rebuild the rows from them
                            extractionPane.extractionConfig.setFilters(saveConfig.getFilters());
                            final ObservableList<CustomExtractionRow> listViewItems = extractionPane.listView.getItems();
                            // clearItems ran while the listener was still attached, which wrote an
                            // empty filter list into extractionConfig before setFilters replaced
                            // it. The listener is detached now because the loop below reads
                            // extractionConfig's filters, which the listener would otherwise
                            // rewrite from the half-built list after every add.
                            listViewItems.removeListener(extractionPane.itemsListener);
                            listViewItems.clear();
                            for (int i = 0; i < extractionPane.extractionConfig.getFilters().size(); i++)
                                listViewItems.add(extractionPane.createItem(extractionPane.extractionConfig.getFilter(i)));
                            // Attached again only after the rebuild, so later edits are written
                            // back as before.
                            listViewItems.addListener(extractionPane.itemsListener);
                        }
                    }
                }).build();

            // lookupButton can return null, hence the check; the id only gives the OK button a
            // fixed name for lookups.
            Node node = dialog.getDialog().getDialogPane().lookupButton(ButtonType.OK);
            if (node != null) {
                node.setId("configuration_visual_custom_extraction_ok_button");
            }
            // Blocks until the dialog closes, so the result handler has already run before the
            // pane is closed.
            dialog.showAndWait();
        }
    }

    /**
     * Called back by a row; the list listener writes the shorter list into extractionConfig as
     * part of the removal.
     */
    private void removeItem(final CustomExtractionRow item) {
        // Remove it from the listview...
        listView.getItems().remove(item);
        getNodes().remove(item.getNodes()); // ...and from the list of registered property nodes
        itemIndex.replaceAll(listView.getItems()); // Reindex
    }

    private void clearItems() {
        // refreshEditor runs on every row before its nodes are unregistered and the list is
        // emptied.
        listView.getItems().forEach(CustomExtractionRow::refreshEditor);
        listView.getItems().forEach(item -> getNodes().remove(item.getNodes())); // Unregisters the nodes of each row.
        // On a non-empty list the clear fires the list listener, which leaves extractionConfig
        // with no filters.
        listView.getItems().clear();
    }

    // =========================================================================================================
    // Private methods - Item management
    // =========================================================================================================

    private CustomExtractionRow createItem(final CustomExtractionInfo config) {
        // Each row gets the list view, its info, callbacks into this pane for reset, remove,
        // duplicate and edit, the shared atMaxSize binding, this pane and the name index.
        final CustomExtractionRow row = new CustomExtractionRow(
            listView,
            config,
            factory,
            this::reset,
            this::removeItem,
            this::duplicateItem,
            this::editItem,
            atMaxSize,
            this,
            itemIndex
        );

        // Register the nodes of the row with this section
        getNodes().add(row.getNodes());
        return row;
    }

    /**
     * Replaces the given config's filters with the infos of the current rows, in list order; an
     * empty list leaves the config with no filters. Used by the listener, onDeactivate, applyState
     * and editItem.
     */
    private void writeItemsTo(final SpiderCustomExtractionConfig config) {
        final ObservableList<CustomExtractionRow> items = listView.getItems();
        // Clearing first stops repeated writes from appending the same filters again.
        config.clearFilters();
        for (CustomExtractionRow item : items) {
            config.addFilter(item.getInfo());
        }
    }
}
