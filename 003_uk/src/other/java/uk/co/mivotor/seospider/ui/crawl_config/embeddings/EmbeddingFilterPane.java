/*
 * Edits a list of embedding similarity filters as a column of editable rows, with delete-all, move
 * up, move down and add buttons. The constructor wraps the caller's list in an observable list and
 * sets up the list view. createContent then builds one EmbeddingFilterRow per filter and wires the
 * buttons. While editing, the rows hold the current state: syncFilters rebuilds the filter list
 * from them in display order, and it runs after reordering, deletion, deactivation and state
 * loading. Any change to the filter list, and each sync, sets the shared modified flag.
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

import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.config.EmbeddingFilterInfo;
import seo.spider.config.SpiderConfigPersistableState;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigPanel;
import uk.co.mivotor.seospider.ui.crawl_config.custom.CustomItemCell;
import uk.co.mivotor.utils.messages.CommonMessages;
import uk.co.mivotor.utils.ui.controls.BindableListView;
import uk.co.mivotor.utils.ui.controls.ButtonBuilder;
import uk.co.mivotor.utils.ui.controls.ButtonRowBuilder;
import uk.co.mivotor.utils.ui.controls.Controls;
import uk.co.mivotor.utils.ui.controls.StepDirection;
import uk.co.mivotor.utils.ui.widgets.labels.PlaceholderFactory;

public final class EmbeddingFilterPane extends ConfigPanel {

  /**
   * A label describing the filter list.
   */
  private final String labelText;

  /**
   * Observable list backed by the caller's list, so adds and clears here change that list too. A
   * listener added in createContent marks the panel modified on every change.
   */
  final ObservableList<EmbeddingFilterInfo> filters;
  /**
   * Flag shared with the caller. It is set true by any filter-list change, by syncFilters and by
   * row edits.
   */
  final BooleanProperty modified;
  /**
   * Package-visible so rows can select themselves, remove themselves and append duplicates.
   */
  final BindableListView<EmbeddingFilterRow> listView;

  /**
   * Disables the list, the info label, and the add and delete-all buttons. The move buttons follow
   * only the list's ability to move the selection.
   */
  private final BooleanBinding disableBinding;

  /**
   * Creates a new {@code EmbeddingFilterPane}
   *
   * @param context        The context to bind the panel.
   * @param filterList     The filter list to edit
   * @param infoLabelText  The filter info
   * @param modified       Whether the filter list is modified
   * @param disableBinding The disable binding
   */
  public EmbeddingFilterPane(final ConfigContext context,
                             final List<EmbeddingFilterInfo> filterList,
                             final String infoLabelText,
                             final BooleanProperty modified,
                             final BooleanBinding disableBinding) {
    super(context, "configuration.embeddings.cosine.similarity.filter.title");

    BindableListView<EmbeddingFilterRow> view = new BindableListView<>();
    view.setFixedCellSize(40);
    view.setCellFactory(lv -> new CustomItemCell<>());
    view.setTooltip(Controls.createTooltip(Messages.get(
        "configuration.embeddings.cosine.similarity.filterlist.tooltip"), 400));
    view.setId("embeddings_similarity_regex_filter_listview");

    String placeholder = Messages.get("configuration.embeddings.cosine.similarity.filter.placeholder");
    view.setPlaceholder(PlaceholderFactory.create(placeholder, TextAlignment.CENTER,
        "placeholder_text"));

    this.listView = view;
    this.filters = FXCollections.observableList(filterList);
    this.labelText = infoLabelText;
    this.modified = modified;
    this.disableBinding = disableBinding;
  }

  @Override
  protected Node createContent() {
    BorderPane pane = new BorderPane();
    ObservableList<EmbeddingFilterRow> rows = listView.getItems();

    listView.disableProperty().bind(disableBinding);

    // Each row wraps the very filter object in the list, so typing in a row updates that object
    // until the next sync replaces it with a copy.
    for (EmbeddingFilterInfo filter : filters) {
      rows.add(new EmbeddingFilterRow(this, filter, this::notifyChange));
    }

    BorderPane listPane = new BorderPane(listView);
    Label info = new Label(labelText);
    info.setWrapText(true);
    info.setPadding(new Insets(0, 0, 10, 0));
    listPane.setTop(info);
    info.disableProperty().bind(disableBinding);

    pane.setCenter(listPane);

    Button up = new ButtonBuilder()
        .withText(CommonMessages.get("button.moveup"))
        .withGlyph(FontAwesome.Glyph.ARROW_UP)
        .withAction(() -> {
          listView.moveSelected(StepDirection.UP);
          // Moving only reorders rows, so the filters are rebuilt to match the new order before
          // listeners are told.
          syncFilters();
          notifyChange();
        })
        .withStyleId("embeddings_similarity_regex_filter_move_up")
        .build();

    Button down = new ButtonBuilder()
        .withText(CommonMessages.get("button.movedown"))
        .withGlyph(FontAwesome.Glyph.ARROW_DOWN)
        .withAction(() -> {
          listView.moveSelected(StepDirection.DOWN);
          syncFilters();
          notifyChange();
        })
        .withStyleId("embeddings_similarity_regex_filter_move_down")
        .build();

    up.disableProperty().bind(listView.canMoveUpProperty().not());
    down.disableProperty().bind(listView.canMoveDownProperty().not());

    Button add = new ButtonBuilder()
        .withText(CommonMessages.get("button.add"))
        .withGlyph(FontAwesome.Glyph.PLUS)
        .withAction(() -> {
          // The new filter goes into the list first, which fires the modified listener. The row
          // then wraps that same object, taken from the end of the list.
          filters.add(new EmbeddingFilterInfo());
          EmbeddingFilterRow row = new EmbeddingFilterRow(
              this,
              filters.getLast(),
              this::notifyChange);
          ObservableList<EmbeddingFilterRow> items = listView.getItems();
          items.add(row);
          listView.scrollTo(items.size() - 1);
        })
        .withStyleId("embeddings_similarity_regex_filter_add")
        .build();

    add.disableProperty().bind(disableBinding);

    // Fires for every list change, so a sync of three rows notifies at least three times. It is
    // registered after the initial rows are built.
    filters.addListener((ListChangeListener<EmbeddingFilterInfo>) c -> {
      modified.setValue(true);
      notifyChange();
    });

    Button deleteAll = new ButtonBuilder()
        .withText(CommonMessages.get("button.delete_all"))
        .withGlyph(FontAwesome.Glyph.TRASH)
        .withAction(() -> {
          // Clearing the rows alone leaves the filters intact. The sync afterwards empties them
          // and marks the panel modified.
          rows.clear();
          syncFilters();
        })
        .withStyleId("embeddings_similarity_regex_filter_delete_all")
        .asDanger()
        .build();

    // Enabled only while at least one row exists and the panel is not disabled.
    deleteAll.disableProperty().bind(Bindings.or(
        Bindings.isEmpty(rows),
        disableBinding));

    HBox buttonRow = new ButtonRowBuilder()
        .addLeft(deleteAll)
        .addRight(up, down, add)
        .withPadding(new Insets(5.0))
        .withEmbedded()
        .withBorders()
        .build();

    getContentBox().add(buttonRow);
    pane.setBottom(buttonRow);

    return pane;
  }

  @Override
  protected void onDeactivate() {
    // Copies row text back into the filter list when the panel is left, so the caller sees the
    // edits in display order.
    syncFilters();
  }

  @Override
  protected void onStateLoaded(final SpiderConfigPersistableState state) {
    syncFilters();
  }

  /**
   * Replaces every filter with a fresh object filled from the matching row. For example, rows A, B
   * become filters B, A after B is moved up, and with no rows the list ends empty. The rows keep
   * their old objects, which are no longer in the list.
   */
  void syncFilters() {
    ObservableList<EmbeddingFilterRow> source = listView.getItems();

    filters.clear();

    for (EmbeddingFilterRow row : source) {
      filters.add(new EmbeddingFilterInfo());
      row.writeTo(filters.getLast());
    }

    modified.setValue(true);
  }
}
