/*
 * Builds and runs the table of language errors shown in the details view. loadErrors shows a
 * spinner, cancels any load in flight and submits an ErrorLoadTask on the loader executor; clear
 * cancels the same executor and empties the rows. When the user selects a single row, that row is
 * passed to the selection handler, while selectError selects a row from code without calling the
 * handler. Every column and the context menu share one selection model, so right-click actions
 * apply to the rows selected in the table.
 */
package uk.co.mivotor.seospider.ui.languageerrors;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ChangeListener;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.text.TextAlignment;

import seo.spider.config.LanguageToolConfig;
import seo.spider.config.SystemLevelConfig;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.ui.cells.CellFactoryBuilder;
import uk.co.mivotor.utils.bg.fx.controls.Placeholders;
import uk.co.mivotor.utils.bg.selection.SelectionEventBinder;
import uk.co.mivotor.utils.bg.selection.TableSelection;
import uk.co.mivotor.utils.bg.selection.TableViewSelectionModel;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuBuilder;
import uk.co.mivotor.utils.bg.contextmenu.ListTableViewCopyHandler;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.utils.CancellableExecutor;

final class LanguageErrorTable {

	final TableView<LanguageErrorItem> table;

	/**
	 * Kept in a field so selectError can detach and reattach the very same listener instance.
	 */
	private ChangeListener<LanguageErrorItem> selectionListener;

	/**
	 * The action runs once the loads already submitted through the loader have finished, as the
	 * other details tabs' callbacks do (the details panel waits for every tab's).
	 */
	public final void setOnLoaded(Action loaded) {
		loader.flush(loaded::call);
	}

	final void clear() {
		// Cancelling first stops a load that is still running from refilling the table after it
		// has been emptied.
		loader.cancel();
		table.getItems().clear();
	}

	final void setPlaceholderText(String text) {
		table.setPlaceholder(Placeholders.createTextBox(text, TextAlignment.CENTER, "placeholder_text"));
	}

	LanguageErrorTable(SystemLevelConfig config, Supplier<LanguageToolConfig> supplierST, Consumer<LanguageErrorItem> selectionHandler) {
		table = new TableView<>();
		table.setId("spelling_grammar_language_errors_details_table");
		table.setStyle("-fx-background-insets: 0; -fx-padding: 0;");
		selectionListener = (obs, oldSelection, newSelection) -> {
			// Null and multi-row selections are ignored, so clearing the selection or selecting
			// several rows does not fire the handler.
			if (newSelection != null && table.getSelectionModel().getSelectedItems().size() == 1) {
				selectionHandler.accept(newSelection);
			}
		};
		table.getSelectionModel().selectedItemProperty().addListener(selectionListener);
		table.setPlaceholder(Placeholders.createTextBox(Messages.translate("spelling_and_grammar.no_errors"), TextAlignment.CENTER, "placeholder_text"));
		TableViewSelectionModel<LanguageErrorItem> modelST = new TableViewSelectionModel<>(table);
		TableColumn<LanguageErrorItem, String> errorTypeColumn = createColumn(Messages.translate("languageerrorstable.columnheader.error_type"), 200, modelST);
		errorTypeColumn.setCellValueFactory(f -> new SimpleStringProperty(f.getValue().getCategory().getDescription()));
		TableColumn<LanguageErrorItem, String> textColumn = createColumn(Messages.translate("languageerrorstable.columnheader.text"), 150, modelST);
		textColumn.setCellValueFactory(f -> new SimpleStringProperty(f.getValue().getText()));
		TableColumn<LanguageErrorItem, String> contextColumn = createColumn("Text with Context", 200, modelST);
		contextColumn.setCellValueFactory(f -> new SimpleStringProperty(f.getValue().getContext()));
		// Hidden at start, though it is still added to the table below.
		contextColumn.setVisible(false);
		TableColumn<LanguageErrorItem, String> detailColumn = createColumn(Messages.translate("languageerrorstable.columnheader.detail"), 270, modelST);
		detailColumn.setCellValueFactory(f -> new SimpleStringProperty(f.getValue().getErrorText()));
		TableColumn<LanguageErrorItem, String> suggestionsColumn = createColumn(Messages.translate("languageerrorstable.columnheader.suggestions"), 150, modelST);
		suggestionsColumn.setCellValueFactory(f -> new SimpleStringProperty(f.getValue().getSuggestions()));
		TableColumn<LanguageErrorItem, String> pageSectionColumn = createColumn("Page Section", 115, modelST);
		pageSectionColumn.setCellValueFactory(f -> new SimpleStringProperty(f.getValue().getPageSection().toString()));
		TableColumn<LanguageErrorItem, String> addressColumn = createColumn(Messages.translate("table.column.address"), 500, modelST);
		addressColumn.setCellValueFactory(f -> new SimpleStringProperty(f.getValue().getPageUrl()));
		// Columns are added in this order, not the order built above, so Text comes before Error
		// Type.
		table.getColumns().add(textColumn);
		table.getColumns().add(errorTypeColumn);
		table.getColumns().add(contextColumn);
		table.getColumns().add(detailColumn);
		table.getColumns().add(suggestionsColumn);
		table.getColumns().add(pageSectionColumn);
		table.getColumns().add(addressColumn);
		new ContextMenuBuilder<>(modelST, () -> "langauge-errors", new ListTableViewCopyHandler<>(table),
				new LanguageErrorsContextMenuFactory(config, supplierST)).install();
	}

	final TableView<LanguageErrorItem> getTable() {
		return table;
	}

	final void loadErrors(PageSection pageSection, List<AbstractLink> links) {
		// The spinner shows as the placeholder while the table has no rows.
		table.setPlaceholder(Placeholders.createSpinner(Messages.translate("spelling_and_grammar.loading")));
		// Whatever an earlier call submitted is cancelled before this call's task is submitted.
		loader.cancel();
		loader.execute(() -> new ErrorLoadTask(this, pageSection, links));
	}

	final void selectError(LanguageErrorItem item) {
		// Clearing happens while the listener is still attached; the listener only sees a null
		// selection, which it ignores.
		table.getSelectionModel().clearSelection();
		// The listener is removed around the programmatic select, so the selection handler is not
		// called back for a row chosen by code. It is added again once scrolling is done.
		table.getSelectionModel().selectedItemProperty().removeListener(selectionListener);
		table.getSelectionModel().select(item);
		table.scrollTo(item);
		table.getSelectionModel().selectedItemProperty().addListener(selectionListener);
	}

	/**
	 * Each column's cells come from CellFactoryBuilder with a SelectionEventBinder against the
	 * shared selection, and the width given is the column's preferred width in pixels.
	 */
	private static TableColumn<LanguageErrorItem, String> createColumn(String name, int width, TableSelection<LanguageErrorItem> ts) {
		TableColumn<LanguageErrorItem, String> column = new TableColumn<>(name);
		column.setCellFactory(new CellFactoryBuilder<LanguageErrorItem, String>(() -> List.of(
				new SelectionEventBinder<>()
		), ts).build());
		column.setPrefWidth(width);
		return column;
	}

	/**
	 * Created in the instance initializer, which runs before the constructor body, so the field is
	 * set before the constructor uses it.
	 */
	private final CancellableExecutor loader;

	{
		loader = new CancellableExecutor("LanguageErrorDetails");
	}

}
