/*
 * Keeps an editable, reorderable list of custom search rows in step with the custom search config
 * taken from the context's persistable state. buildContent loads rows from the config's searches
 * and builds the footer buttons. addItem, duplicateItem, removeItem and clearItems change the
 * list's items and getNodes() together, so each row's nodes are registered exactly while the row
 * is listed. writeItemsTo replaces the config's searches with the rows' infos in list order; it
 * runs when the section is deactivated, when state is applied, and before every rebuild after the
 * first.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.search;

import java.util.List;
import java.util.Optional;

import javafx.beans.binding.Bindings;
import javafx.beans.binding.BooleanBinding;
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

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.custom.search.CustomSearchInfo;
import seo.spider.config.custom.search.SpiderCustomSearchConfig;
import seo.spider.links.ConfigLinks;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigSection;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.custom.CustomListCell;
import uk.co.mivotor.utils.bg.controls.ButtonRowBuilder;
import uk.co.mivotor.utils.bg.controls.ReorderableListView;
import uk.co.mivotor.utils.bg.fx.FxThreads;
import uk.co.mivotor.utils.bg.fx.controls.Placeholders;
import uk.co.mivotor.utils.dialog.DialogBuilder;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.text.TextUtils2;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.ui.controls.MoveDirection;

/**
 * Config section listing the custom searches, one row each; the rows are written back to the custom
 * search config when the section is left or applied. Searches can be added one at a time or in
 * bulk, one per line, up to 100 in all.
 */
public final class CustomSearchPane extends ConfigSection {

    private static final String MESSAGE_PREFIX = "configuration.custom.search.";
    /**
     * Enforced in two places: listFull disables the add buttons, and addItem drops any search past
     * this count, which also caps duplicates and bulk additions.
     */
    private static final int MAX_SEARCHES = 100;

    private final SpiderCustomSearchConfig searchConfig;
    private final ReorderableListView<CustomSearchRow> listView;
    /**
     * True once the list holds MAX_SEARCHES rows; bound to the add buttons and also handed to
     * every row.
     */
    private final BooleanBinding listFull;
    /**
     * False until buildContent first runs; after that, a rebuild must save the current rows before
     * reloading them from the config, or unsaved edits would be lost.
     */
    private boolean rowsBuilt;

    public CustomSearchPane(final CrawlConfigContext context) {
        super(context, MESSAGE_PREFIX + "title", MESSAGE_PREFIX + "intro");
        searchConfig = context.getPersistableState().getCustomSearchConfig();

        listView = new ReorderableListView<>();
        listView.setFixedCellSize(40);
        listView.setCellFactory(view -> new CustomListCell<>());
        listView.setId("configuration_custom_search_listview");
        listView.setPlaceholder(Placeholders.createTextBox(Messages.translate(MESSAGE_PREFIX + "placeholder"),
                TextAlignment.CENTER, "placeholder_text"));

        // Recomputed whenever items are added or removed; at 99 rows it is false, and adding the
        // hundredth row makes it true.
        listFull = Bindings.size(listView.getItems()).greaterThanOrEqualTo(MAX_SEARCHES);
    }

    @Override
    public final Optional<String> getDescription2() {
        // Always present, so this section always offers the custom search entry from ConfigLinks.
        return Optional.of(ConfigLinks.customSearch);
    }

    @Override
    protected final Node buildContent() {
        final ObservableList<CustomSearchRow> items = listView.getItems();
        // The content is built again when the crawl status changes, so rows added since the last
        // write are kept by writing them back before the rows are rebuilt from the config.
        if (rowsBuilt) {
            writeItemsTo(searchConfig);
        }
        rowsBuilt = true;
        // clearItems also unbinds the old rows and removes their nodes, so a rebuild leaves no
        // stale rows registered.
        clearItems();
        // The rows edit the config's own searches.
        List.copyOf(searchConfig.getSearches()).forEach(this::addItem);

        final Button moveUpButton = new ButtonBuilder()
                .text(UiStrings.translate("button.moveup"))
                .graphic(Glyph.ARROW_UP)
                .eventHandler(() -> listView.moveSelected(MoveDirection.UP))
                .id("configuration_custom_search_move_up")
                .build();
        final Button moveDownButton = new ButtonBuilder()
                .text(UiStrings.translate("button.movedown"))
                .graphic(Glyph.ARROW_DOWN)
                .eventHandler(() -> listView.moveSelected(MoveDirection.DOWN))
                .id("configuration_custom_search_move_down")
                .build();
        // Follows the list's own move state; for example, with the first row selected, Move Up is
        // disabled.
        moveUpButton.disableProperty().bind(listView.canMoveUpProperty().not());
        moveDownButton.disableProperty().bind(listView.canMoveDownProperty().not());

        final Button bulkAddButton = new ButtonBuilder()
                .text(Messages.translate(MESSAGE_PREFIX + "bulk_add"))
                .graphic(Glyph.LIST)
                .eventHandler(this::bulkAdd)
                .id("configuration_custom_search_bulk_add")
                .build();
        bulkAddButton.disableProperty().bind(listFull);

        // The new info is built with one more than the row count at the time of the click, for
        // example 4 when three rows are listed.
        final Button addButton = new ButtonBuilder()
                .text(UiStrings.translate("button.add"))
                .graphic(Glyph.PLUS)
                .eventHandler(() -> addItem(new CustomSearchInfo(items.size() + 1)))
                .id("configuration_custom_search_add")
                .build();
        addButton.disableProperty().bind(listFull);

        final Button deleteAll = new ButtonBuilder()
                .text(UiStrings.translate("button.delete_all"))
                .graphic(Glyph.TRASH)
                .eventHandler(this::clearItems)
                .id("configuration_custom_search_delete_all")
                .isDangerous()
                .build();
        // Delete All is disabled while the list is empty.
        deleteAll.disableProperty().bind(Bindings.isEmpty(items));

        final HBox footerButtons = new ButtonRowBuilder()
                .addLeft(deleteAll)
                .addRight(moveUpButton, moveDownButton, bulkAddButton, addButton)
                .setPadding(new Insets(5))
                .setEmbedded()
                .setBordered()
                .build();
        getNodes().add(footerButtons);

        final VBox content = new VBox(listView, footerButtons);
        listView.getStyleClass().add("thin-border");
        // The list takes all spare height and the button row keeps its natural height.
        VBox.setVgrow(listView, Priority.ALWAYS);
        return content;
    }

    @Override
    protected final void onDeactivate() {
        // Leaving the section saves the rows in their displayed order, so reordering in the list
        // changes the order in the config.
        writeItemsTo(searchConfig);
    }

    @Override
    protected final void applyState(final SpiderConfigPersistableState state) {
        // The state argument is not used; the rows always go into the searchConfig captured in the
        // constructor.
        writeItemsTo(searchConfig);
    }

    /**
     * Opens the bulk add dialog; on OK each line becomes a search, and OK stays disabled while the
     * entry is invalid. The dialog accepts no more lines than the list has room for.
     */
    private void bulkAdd() {
        final BulkSearchPane bulkPane = new BulkSearchPane(listView.getItems().size());
        final var dialog = new DialogBuilder<ButtonType>(FxThreads.findOwnerWindow(listView),
                Messages.translate(MESSAGE_PREFIX + "bulk_add"), bulkPane.getNode())
                .setButtons(ButtonType.OK, ButtonType.CANCEL)
                .setResultHandler(type -> {
                    if (ButtonType.OK.equals(type)) {
                        // Added through addItem, so any lines beyond the free room are dropped
                        // there as well.
                        bulkPane.buildSearches().forEach(this::addItem);
                    }
                })
                .build();
        final Node okButton = dialog.getDialog().getDialogPane().lookupButton(ButtonType.OK);
        // lookupButton can return null, so the binding is made only when an OK button exists.
        if (okButton != null) {
            okButton.disableProperty().bind(bulkPane.isValid().not());
        }
        dialog.showAndWait();
    }

    private void addItem(final CustomSearchInfo info) {
        final ObservableList<CustomSearchRow> items = listView.getItems();
        // Returns silently without any message, so callers that add in a loop simply stop gaining
        // rows at the limit.
        if (items.size() >= MAX_SEARCHES) {
            return;
        }
        // The row receives callbacks into this pane, so duplicating or deleting from the row goes
        // through duplicateItem and removeItem.
        final CustomSearchRow row = new CustomSearchRow(listView, info, this, listFull,
                this::duplicateItem, this::removeItem);
        getNodes().add(row.getNodes());
        items.add(row);
        // Scrolls to the last index, which is always the row just added.
        listView.scrollTo(items.size() - 1);
    }

    /** The copy gets a name that no other row uses. */
    private void duplicateItem(final CustomSearchRow row) {
        // The names are gathered before the copy is added, so uniqueName compares against every
        // existing name, including the source row's.
        final List<String> names = listView.getItems().stream().map(r -> r.getInfo().getName()).toList();
        final CustomSearchInfo copy = new CustomSearchInfo(row.getInfo());
        copy.setName(TextUtils2.uniqueName(row.getInfo().getName(), names));
        addItem(copy);
    }

    private void removeItem(final CustomSearchRow row) {
        // The row is unbound before its nodes and its list entry are removed.
        row.unbind();
        getNodes().remove(row.getNodes());
        listView.getItems().remove(row);
    }

    private void clearItems() {
        // Unbinds every row first and clears the list afterwards, so the list is never changed
        // while it is being iterated.
        listView.getItems().forEach(row -> {
            row.unbind();
            getNodes().remove(row.getNodes());
        });
        listView.getItems().clear();
    }

    private void writeItemsTo(final SpiderCustomSearchConfig config) {
        // Clearing first means the config ends up holding only the rows, in list order.
        config.clear();
        listView.getItems().forEach(row -> config.getSearches().add(row.getInfo()));
    }
}
