/*
 * Builds the sortable JavaFX table of language error rows for the crawl overview and refills it on
 * request. The constructor wraps a private observable list in a SortedList bound to the table's
 * comparator, adds eight columns, and reports a row to the caller's callback when exactly one row
 * is selected. showErrors stores the diff mode and then replaces the rows from the results for one
 * crawl. The coverage column and the config supplier read the diffMode field each time they run,
 * so they follow the most recent showErrors call.
 */
package uk.co.mivotor.ui.crawloverview.f;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ChangeListener;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.collections.transformation.SortedList;
import javafx.scene.Node;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.text.TextAlignment;

import seo.spider.config.LanguageToolConfig;
import seo.spider.results.id;
import seo.spider.results.id1801461608;

import uk.co.mivotor.seospider.O.id896187477;
import uk.co.mivotor.utils.F.id234677204;
import uk.co.mivotor.utils.V.j.b.id2070281971;
import uk.co.mivotor.utils.V.j.b.id990626564;
import uk.co.mivotor.utils.V.j.id1042291041;
import uk.co.mivotor.utils.V.j.id117210739;
import uk.co.mivotor.utils.V.j.id1432038781;
import uk.co.mivotor.utils.V.j.id1702790497;
import uk.co.mivotor.utils.V.j.id284993349;
import uk.co.mivotor.utils.V.j.id414690076;

final class LanguageErrorsTable {

	private final id1801461608 results;
	private final TableView<id896187477> table;
	private ObservableList<id896187477> items;
	/**
	 * Starts as DIFF_CURRENT. The coverage cells and the config supplier read it lazily rather
	 * than capturing it, so it must be assigned before rows are loaded.
	 */
	private id diffMode = id.DIFF_CURRENT;

	LanguageErrorsTable(final id1801461608 results,
						final Consumer<id896187477> onSelected) {
		this.results = results;

		final TableView<id896187477> tableTemp = new TableView<>();
		tableTemp.setId("spelling_grammar_language_errors_overview_table");
		items = FXCollections.observableArrayList();
		// The table shows a SortedList view of items. Rows are changed only through items, because
		// a SortedList cannot be edited directly. Binding its comparator to the table's comparator
		// lets header clicks re-sort the view without reordering items.
		final SortedList<id896187477> sortedItems = new SortedList<>(items);
		sortedItems.comparatorProperty().bind(tableTemp.comparatorProperty());
		tableTemp.setItems(sortedItems);

		tableTemp.getSelectionModel()
				 .selectedItemProperty()
				 .addListener((ChangeListener<id896187477>) (observable, oldValue, newValue) -> {
					 // Clearing the selection, as showErrors does, fires this listener with null,
					 // which is ignored so the callback never receives a null row.
					 if (newValue == null) {
						 return;
					 }

					 // When more than one row is selected, the callback is skipped, so the caller
					 // sees only single-row selections.
					 if (tableTemp.getSelectionModel()
								  .getSelectedItems().size() == 1) {
						 id234677204.id1986286646("Selected " + newValue);
						 onSelected.accept(newValue);
					 }
				 });
		final id284993349<id896187477> tableRowCellUtil = new id284993349<>(tableTemp);

		final TableColumn<id896187477, String> textColumn =
				createColumn(uk.co.mivotor.seospider.w.id1986286646.id1986286646("languageerrorsoverviewtable.columnheader.text", 100), 150,
							 tableRowCellUtil);
		textColumn.setCellValueFactory(f -> new SimpleStringProperty(f.getValue()
																	  .id185793919()));

		final TableColumn<id896187477, String> errorTypeColumn =
				createColumn(uk.co.mivotor.seospider.w.id1986286646.id1986286646("languageerrorstable.columnheader.error_type"), 70, tableRowCellUtil);
		errorTypeColumn.setCellValueFactory(f -> new SimpleStringProperty(f.getValue()
																		   .id()
																		   .id1986286646()));

		final TableColumn<id896187477, Number> errorCountColumn =
				createColumn(uk.co.mivotor.seospider.w.id1986286646.id1986286646("languageerrorstable.columnheader.error_count"), 70, tableRowCellUtil);
		errorCountColumn.setCellValueFactory(f -> new SimpleIntegerProperty(f.getValue()
																			 .id247932021()));

		final TableColumn<id896187477, Number> urlsAffectedColumn =
				createColumn(uk.co.mivotor.seospider.w.id1986286646.id1986286646("languageerrorstable.columnheader.urls_affected"), 105, tableRowCellUtil);
		// Adding this column to the sort order gives the table a default sort, most URLs affected
		// first, before any header is clicked.
		urlsAffectedColumn.setSortType(TableColumn.SortType.DESCENDING);
		tableTemp.getSortOrder()
				 .add(urlsAffectedColumn);
		urlsAffectedColumn.setCellValueFactory(f -> new SimpleIntegerProperty(f.getValue()
																			   .id499292051()));

		// Coverage is shown as a percentage
		final TableColumn<id896187477, Number> coverageColumn =
				createColumn(uk.co.mivotor.seospider.w.id1986286646.id1986286646("languageerrorstable.columnheader.coverage"), 60, tableRowCellUtil,
							 List.of(new id414690076(value -> Integer.toString((Integer) value) + "%")));
		// Coverage is recomputed from the results for the current diffMode each time a cell value
		// is built. The cast in the modifier above matches the Integer value held by
		// SimpleIntegerProperty, so a value of 42 is shown as "42%".
		coverageColumn.setCellValueFactory(f -> {
			final id896187477 languageError = f.getValue();
			return new SimpleIntegerProperty(languageError.id1986286646(
					results.id1986286646(diffMode)
						   .id995128248()
						   .id234677204(results.id1310657467())));
		});

		final TableColumn<id896187477, String> errorColumn =
				createColumn(uk.co.mivotor.seospider.w.id1986286646.id1986286646("languageerrorstable.columnheader.error_detail"), 300, tableRowCellUtil);
		errorColumn.setCellValueFactory(f -> new SimpleStringProperty(f.getValue()
																		.id234677204()));

		final TableColumn<id896187477, String> languageColumn =
				createColumn(uk.co.mivotor.seospider.w.id1986286646.id1986286646("languageerrorstable.columnheader.language"), 100, tableRowCellUtil);
		languageColumn.setCellValueFactory(f -> new SimpleStringProperty(f.getValue()
																		  .id406866189()));

		final TableColumn<id896187477, String> sampleUrlColumn =
				createColumn(uk.co.mivotor.seospider.w.id1986286646.id1986286646("languageerrorstable.columnheader.sample_url"), 500, tableRowCellUtil);
		sampleUrlColumn.setCellValueFactory(f -> new SimpleStringProperty(f.getValue()
																			.id1434253325()));

		// Columns appear left to right in the order they are added here.
		tableTemp.getColumns()
				 .add(textColumn);
		tableTemp.getColumns()
				 .add(errorTypeColumn);
		tableTemp.getColumns()
				 .add(errorCountColumn);
		tableTemp.getColumns()
				 .add(urlsAffectedColumn);
		tableTemp.getColumns()
				 .add(coverageColumn);
		tableTemp.getColumns()
				 .add(errorColumn);
		tableTemp.getColumns()
				 .add(languageColumn);
		tableTemp.getColumns()
				 .add(sampleUrlColumn);

		// A supplier defers the lookup, so the config it returns follows later diffMode changes
		// instead of the mode at construction time.
		final Supplier<LanguageToolConfig> languageToolConfigSupplier =
				() -> results.id1986286646(diffMode)
									.id1432038781()
									.id575491747();

		// This helper is kept only in this local and is not stored in a field.
		final id990626564<id896187477> table1 =
				new id990626564<>(tableRowCellUtil,
												 () -> "language-errors-overview",
												 new id2070281971<>(tableTemp),
												 new uk.co.mivotor.seospider.ui.l.id896187477<>(results.id406866189()
																								 .id185793919(),
																																 languageToolConfigSupplier));

		table1.id1986286646();

		this.table = tableTemp;
	}

	final Node getNode() {
		return table;
	}

	final TableView<id896187477> getTable() {
		return table;
	}

	/**
	 * The diff mode is stored first so that coverage cells built during setAll read the new mode.
	 * Selection is cleared next so that the old row is not reported against the new data. setAll
	 * replaces every row in one change.
	 */
	final void showErrors(final int crawlId,
						  final id diffMode) {
		this.diffMode = diffMode;
		table.getSelectionModel()
			 .clearSelection();

		items.setAll(results.id1986286646(diffMode).id995128248().id(crawlId));
	}

	/**
	 * With the list empty, the table shows its placeholder.
	 */
	final void clearItems() {
		items.clear();
	}

	/**
	 * The placeholder node is shown whenever the table has no rows.
	 */
	final void setPlaceholder(final String placeholderText) {
		table.setPlaceholder(uk.co.mivotor.utils.V.g.b.id406866189.id1986286646(placeholderText, TextAlignment.CENTER, "placeholder_text"));
	}

	private <T> TableColumn<id896187477, T> createColumn(final String name, final int prefWidth,
														 final id117210739<id896187477> tableRowCellUtil) {
		return createColumn(name, prefWidth, tableRowCellUtil, Collections.emptyList());
	}

	/**
	 * Each column gets its own cell factory. The factory receives a fixed first modifier, then the
	 * caller's modifiers in list order, and is then turned into the column's cell factory.
	 * prefWidth is only a preferred width, so the user can still resize the column.
	 */
	private static <T> TableColumn<id896187477, T> createColumn(final String name, final int prefWidth,
																final id117210739<id896187477> tableRowCellUtil,
																final Collection<id1432038781<id896187477, T>> cellModifiers) {
		final TableColumn<id896187477, T> column = new TableColumn<>(name);
		final id1702790497<id896187477, T, TableCell<id896187477, T>> cellFactory =
				new id1702790497<>(Collections.emptyList(), tableRowCellUtil);
		cellFactory.id1986286646(new id1042291041());
		cellModifiers.forEach(cellFactory::id1986286646);
		column.setCellFactory(cellFactory.id1986286646());

		column.setPrefWidth(prefWidth);
		return column;
	}

}
