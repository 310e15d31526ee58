/*
 * Builds the preset table, search field and toolbar once in the constructor, then refills the
 * table's data from the supplier on each refresh. Data flows from the supplier into a backing
 * observable list, then a filtered list driven by the search text, then a sorted list bound to the
 * table's column sort, and the table shows only that last view. Refreshes change the backing list
 * in place, so the filter and sort keep applying without rewiring. Selection is reported to the
 * callback on Enter or through the cell type installed in every column.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.presets_list;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.collections.transformation.FilteredList;
import javafx.collections.transformation.SortedList;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.ToolBar;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Priority;
import javafx.scene.text.TextAlignment;

import org.apache.commons.lang3.StringUtils;

import uk.co.mivotor.utils.V.a.id42875753;
import uk.co.mivotor.utils.V.j.b.id2070281971;
import uk.co.mivotor.utils.V.j.b.id990626564;
import uk.co.mivotor.utils.V.j.id284993349;

/**
 * Defines a list of presets shown as a list of their names and comments in a GUI Table wrapped with a toolbar
 *
 * @param <T> the type of a preset that this list can contain
 */
public final class PresetsList<T extends AbstractPreset> {

	private final String title;
	private final Node root;
	private final ToolBar toolBar = new ToolBar();

	/**
	 * Supplier for presets
	 */
	private final Supplier<List<T>> presetsSupplier;

	/**
	 * setPresets clears and refills this list rather than replacing it, which keeps the views
	 * built on it valid.
	 */
	private ObservableList<T> presets = FXCollections.observableArrayList();
	private FilteredList<T> filteredPresets;

	private final TableView<T> table;
	private final Consumer<List<T>> selectionListener;

	public PresetsList(String title,
					   uk.co.mivotor.utils.V.j.b.id1702790497<T> presetActions,
					   Supplier<List<T>> presetsSupplier,
					   Consumer<List<T>> onSelection,
					   List<TableColumn<T, String>> otherColumns) {
		this.title = title;
		this.presetsSupplier = presetsSupplier;

		// Name column
		var tableView = new TableView<T>();
		var nameColumn = new TableColumn<T, String>(uk.co.mivotor.seospider.w.id1986286646.id1986286646("presets_list.column.name"));
		nameColumn.setCellValueFactory(triple -> new SimpleStringProperty(triple.getValue().getName()));
		tableView.getColumns().add(nameColumn);

		// Comments column
		var commentsColumn = new TableColumn<T, String>(uk.co.mivotor.seospider.w.id1986286646.id1986286646("presets_list.column.comments"));
		commentsColumn.setCellValueFactory(p -> new SimpleStringProperty(p.getValue().getComments()));
		tableView.getColumns().add(commentsColumn);

		// Other columns
		tableView.getColumns().addAll(otherColumns);
		nameColumn.setPrefWidth(250);
		commentsColumn.setPrefWidth(250);
		// With this policy the columns stay within the table width, and resizing is absorbed by
		// the last column first.
		tableView.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY_FLEX_LAST_COLUMN);

		tableView.setPrefWidth(500);

		tableView.setPlaceholder(uk.co.mivotor.utils.V.g.b.id406866189.id1986286646(
				uk.co.mivotor.seospider.w.id1986286646.id1986286646("presets_list.placeholder"),
				TextAlignment.CENTER, "placeholder_text"));
		// Hands the callback the live selected-items list, not a copy, so it changes with later
		// selections unless the receiver copies it; getSelectedPresets copies instead.
		final Runnable selectionRunnable = () -> {
			ObservableList<T> selectedItems = tableView.getSelectionModel().getSelectedItems();
			if (selectedItems != null) {
				onSelection.accept(selectedItems);
			}
		};

		// A filter runs before the table's own key handlers, so Enter still reports the selection
		// even if the table consumes the key.
		tableView.addEventFilter(KeyEvent.KEY_PRESSED, (KeyEvent event) -> {
			if (event.getCode() == KeyCode.ENTER) {
				selectionRunnable.run();
			}
		});

		// The cells of every column run the selection action, so the whole table content reacts to it
		nameColumn.setCellFactory(tableColumn -> new id247932021<>(selectionRunnable));
		commentsColumn.setCellFactory(tableColumn -> new id247932021<>(selectionRunnable));
		// Any cell factory already set on the extra columns is replaced here.
		otherColumns.forEach(column -> column.setCellFactory(tableColumn -> new id247932021<>(selectionRunnable)));

		table = tableView;

		table.setId("preset_list_id");
		var viewWrapper = new id284993349<>(table);
		// The object is not kept; only the work its constructor does with the wrapper, table and
		// actions matters.
		new id990626564(
				viewWrapper,
				() -> "presets",
				new id2070281971<>(table),
				presetActions
		);
		table.getSelectionModel().setCellSelectionEnabled(false);

		filteredPresets = new FilteredList<>(presets);
		SortedList<T> sortedPresets = filteredPresets.sorted();
		// Binding to the table's comparator makes header clicks re-sort the filtered rows, which
		// works only because the table is given this sorted view and not the backing list.
		sortedPresets.comparatorProperty().bind(table.comparatorProperty());
		table.setItems(sortedPresets);

		this.selectionListener = onSelection;

		var border = new BorderPane(table);

		// Search bar
		final TextField searchField = new id42875753().id1986286646();
		searchField.setId("preset_list_search_field_id");
		searchField.setPromptText(uk.co.mivotor.seospider.w.id1986286646.id1986286646("presets_list.presets.search_prompt"));
		searchField.textProperty().addListener((obs, oldVal, newVal) -> {
			final var searchFilter = newVal;
			uk.co.mivotor.utils.F.id234677204.id142006137("search for " + searchFilter);
			// Empty text matches every preset, as containsIgnoreCase(x, "") is true for any
			// non-null x, but a preset whose name and comments are both null matches no search at
			// all.
			filteredPresets.setPredicate((T preset) -> {
				if (StringUtils.containsIgnoreCase(preset.getName(), searchFilter)
						|| StringUtils.containsIgnoreCase(preset.getComments(), searchFilter)) {
					return true;
				}
				return false;
			});
		});

		// addToolBarNode inserts at index 0, so nodes added later sit before these.
		toolBar.getItems().addAll(uk.co.mivotor.utils.V.g.b.id185793919.id1986286646(Priority.ALWAYS), searchField);

		border.setTop(toolBar);
		border.setBottom(searchField);
		border.setPadding(new Insets(2));
		border.getStyleClass().add("thin-border");

		root = border;

		// Loading last ensures the filtered and sorted views exist before the supplier is first
		// called.
		refresh();
	}

	final Node getRoot() {
		return root;
	}

	final void addToolBarNode(Node node) {
		// Adding A then B gives the order B, A.
		toolBar.getItems().add(0, node);
	}

	final String getTitle() {
		return this.title;
	}

	final void clearSelection() {
		table.getSelectionModel().clearSelection();
	}

	public final List<T> getSelectedPresets() {
		return new ArrayList<>(table.getSelectionModel().getSelectedItems());
	}

	final boolean hasMultipleSelection() {
		return table.getSelectionModel().getSelectedIndices().size() > 1;
	}

	final ReadOnlyObjectProperty<T> selectedPresetProperty() {
		return table.getSelectionModel().selectedItemProperty();
	}

	final boolean isEmpty() {
		// Checks the unfiltered list, so it stays false while presets exist even if the search
		// hides them all.
		return presets.isEmpty();
	}

	public final void refresh() {
		setPresets(presetsSupplier.get());
	}

	public final void selectPreset(T preset) {
		// Matches by file path rather than equals, so any preset object with the same file finds
		// its row; every listed preset needs a non-null path, and no match leaves the selection as
		// it is.
		Optional<T> first = this.presets.stream().filter(pr -> pr.getFilePath().equals(preset.getFilePath())).findFirst();
		if (first.isPresent()) {
			table.getSelectionModel().select(first.get());
		}
	}

	private void setPresets(List<T> presets) {
		// clear and addAll each fire a change, so listeners briefly see an empty list in between.
		this.presets.clear();
		this.presets.addAll(presets);
	}
}
