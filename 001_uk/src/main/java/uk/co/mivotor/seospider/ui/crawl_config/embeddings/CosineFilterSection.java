/*
 * Builds a crawl-config section that edits an ordered list of embedding similarity filters, each
 * shown as one FilterRow with two regex fields in a reorderable list. The rows hold the live text,
 * and the observable filters list is the stored form. syncFilters rebuilds that list from the rows
 * after moves and deletes, and when the section is deactivated or state is applied. Any change to
 * the list marks the configuration changed and calls reset. The shared disabled binding greys out
 * the list, its label, the add button and the delete-all button together.
 */
package uk.co.mivotor.seospider.ui.crawl_config.embeddings;

import java.util.List;

import javafx.beans.binding.Bindings;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.BooleanProperty;
import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.text.TextAlignment;

import org.controlsfx.glyphfont.FontAwesome.Glyph;

import seo.spider.config.EmbeddingFilterInfo;
import seo.spider.config.SpiderConfigPersistableState;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigSection;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.custom.CustomListCell;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.bg.controls.ButtonRowBuilder;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.ui.controls.MoveDirection;
import uk.co.mivotor.utils.bg.controls.ReorderableListView;
import uk.co.mivotor.utils.bg.fx.controls.Placeholders;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.settings.PropertyBinder;

public final class CosineFilterSection extends ConfigSection {

    private final String labelText;
    final PropertyBinder binder;
    /**
     * Observable wrapper over the list passed in; after syncFilters it holds one filter per row,
     * in row order.
     */
    final ObservableList<EmbeddingFilterInfo> filters;
    /**
     * Package-visible so FilterRow can select itself, remove itself and append duplicates.
     */
    final ReorderableListView<FilterRow> filterList;
    /**
     * Shared dirty flag, set whenever a filter's text, order or count changes.
     */
    final BooleanProperty changedProperty;

    private final BooleanBinding disabledBinding;

    /**
     * Only configures the list control and stores its inputs; no rows exist until buildContent
     * runs. The pane passed as binder is what FilterRow uses to attach and detach regex
     * validation.
     */
    public CosineFilterSection(final CrawlConfigContext context, final List<EmbeddingFilterInfo> filters,
                               final String labelText, final BooleanProperty changedProperty, final BooleanBinding disabledBinding, final EmbeddingsConfigPane binder) {
        super(context, "configuration.embeddings.cosine.similarity.filter.title");

        filterList = new ReorderableListView<>();
        filterList.minHeight(150);
        filterList.setFixedCellSize(40);
        filterList.setCellFactory(param -> new CustomListCell<>());
        filterList.setTooltip(ControlFactory.tooltip(Messages.translate("configuration.embeddings.cosine.similarity.filterlist.tooltip")));
        filterList.setId("embeddings_similarity_regex_filter_listview");
        filterList.setPlaceholder(Placeholders.createTextBox(Messages.translate("configuration.embeddings.cosine.similarity.filter.placeholder"), TextAlignment.CENTER, "placeholder_text"));

        this.filters = FXCollections.observableList(filters);
        this.labelText = labelText;
        this.changedProperty = changedProperty;
        this.disabledBinding = disabledBinding;
        this.binder = binder;
    }

    @Override
    protected final Node buildContent() {
        BorderPane container = new BorderPane();

        ObservableList<FilterRow> rows = filterList.getItems();
        filterList.disableProperty().bind(disabledBinding);

        // One row per stored filter, in stored order; each row writes edits into that same filter
        // object and calls reset.
        for (EmbeddingFilterInfo filter : filters) {
            rows.add(new FilterRow(this, filter, this::reset));
        }

        BorderPane filterListContainer = new BorderPane(filterList);
        Label labelNoFilters = new Label(labelText);
        labelNoFilters.setWrapText(true);
        labelNoFilters.setPadding(new Insets(0, 0, 10, 0));
        filterListContainer.setTop(labelNoFilters);
        labelNoFilters.disableProperty().bind(disabledBinding);
        container.setCenter(filterListContainer);
        container.setMinHeight(150);
        Button btnMoveUp = new ButtonBuilder()
                .text(UiStrings.translate("button.moveup"))
                .graphic(Glyph.ARROW_UP)
                .eventHandler(() -> {
                    filterList.moveSelected(MoveDirection.UP);
                    syncFilters();
                    reset();
                })
                .id("embeddings_similarity_regex_filter_move_up")
                .build();
        Button btnMoveDown = new ButtonBuilder()
                .text(UiStrings.translate("button.movedown"))
                .graphic(Glyph.ARROW_DOWN)
                .eventHandler(() -> {
                    filterList.moveSelected(MoveDirection.DOWN);
                    syncFilters();
                    reset();
                })
                .id("embeddings_similarity_regex_filter_move_down")
                .build();
        // Move buttons follow only the list's own move flags, not the shared disabled binding.
        btnMoveUp.disableProperty().bind(filterList.canMoveUpProperty().not());
        btnMoveDown.disableProperty().bind(filterList.canMoveDownProperty().not());

        Button btnAdd = new ButtonBuilder()
                .text(UiStrings.translate("button.add"))
                .graphic(Glyph.PLUS)
                .eventHandler(() -> {
                    // The empty filter is appended first so getLast returns it for the new row;
                    // this add also fires the list listener below, which marks the config changed.
                    filters.add(new EmbeddingFilterInfo());
                    FilterRow filterRow = new FilterRow(this, filters.getLast(), this::reset);
                    ObservableList<FilterRow> items = filterList.getItems();
                    items.add(filterRow);
                    filterList.scrollTo(items.size() - 1);
                })
                .id("embeddings_similarity_regex_filter_add")
                .build();
        btnAdd.disableProperty().bind(disabledBinding);

        // Fires for every structural change, including the clear and each add made by syncFilters,
        // so one rebuild calls reset at least once per row.
        filters.addListener((ListChangeListener<? super EmbeddingFilterInfo>) c -> {
            changedProperty.setValue(true);
            reset();
        });

        Button btnDeleteAll = new ButtonBuilder()
                .text(UiStrings.translate("button.delete_all"))
                .graphic(Glyph.TRASH)
                .eventHandler(() -> {
                    // Rows are detached from validation before removal, then syncFilters empties
                    // the stored list to match the now empty rows.
                    rows.forEach(FilterRow::unbind);
                    rows.clear();
                    syncFilters();
                })
                .id("embeddings_similarity_regex_filter_delete_all")
                .compact()
                .build();

        // Disabled when there is nothing to delete or when the whole section is disabled.
        btnDeleteAll.disableProperty().bind(Bindings.or(Bindings.isEmpty(rows), disabledBinding));

        HBox buttonRow = new ButtonRowBuilder()
                .addLeft(btnDeleteAll)
                .addRight(btnMoveUp, btnMoveDown, btnAdd)
                .setPadding(new Insets(5))
                .setEmbedded()
                .setBordered()
                .build();

        getNodes().add(buttonRow);
        container.setBottom(buttonRow);
        return container;
    }

    @Override
    protected final void onDeactivate() {
        // Leaving the section stores the rows' current order and text.
        syncFilters();
    }

    @Override
    protected final void applyState(SpiderConfigPersistableState persistableState) {
        // Only rebuilds the stored list from the rows; the state argument is not read.
        syncFilters();
    }

    // Rebuilds the filter list from the rows in their current order
    final void syncFilters() {
        ObservableList<FilterRow> rows = filterList.getItems();
        // Fresh filter objects are created for each row, so earlier entries are replaced rather
        // than updated; rows holding a/x and b/y yield two new filters holding a/x and b/y.
        filters.clear();
        for (FilterRow row : rows) {
            filters.add(new EmbeddingFilterInfo());
            row.writeTo(filters.getLast());
        }
        // Set even if nothing differs, since the rebuild never compares old and new contents.
        changedProperty.setValue(true);
    }
}
