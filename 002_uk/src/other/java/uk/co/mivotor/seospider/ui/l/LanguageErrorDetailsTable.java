/*
 * Builds a JavaFX table of language error rows (type id247932021), fills it through a background
 * loader and reports the user's selection to a callback. The constructor installs the selection
 * listener, creates seven columns that share one table context, and attaches a context menu made
 * from the dictionary and config supplier. load shows a loading placeholder, resets the loader and
 * submits a task built from this table, the result and the error list. clear resets the loader and
 * empties the rows. select moves the selection from code with the listener detached, so onSelect
 * reacts only to user selections.
 */
package uk.co.mivotor.seospider.ui.l;

import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ChangeListener;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.text.TextAlignment;

import seo.spider.config.LanguageToolConfig;
import seo.spider.config.id1152718549;

import uk.co.mivotor.utils.V.j.b.id990626564;
import uk.co.mivotor.utils.V.j.id117210739;

final class LanguageErrorDetailsTable {
    final TableView<id247932021> table;
    /**
     * Kept in a field so select can remove and re-add this same listener instance; removeListener
     * with a fresh lambda would match nothing.
     */
    private ChangeListener<id247932021> selectionListener;
    /**
     * One loader, named "LanguageErrorDetails", is shared by addTask, clear and load, so all their
     * tasks go through it.
     */
    private final uk.co.mivotor.utils.utils.id1042291041 loader = new uk.co.mivotor.utils.utils.id1042291041("LanguageErrorDetails");

    LanguageErrorDetailsTable(final id1152718549 dictionary, final Supplier<LanguageToolConfig> configSupplier, final Consumer<id247932021> onSelect) {
        final TableView<id247932021> table = new TableView();
        table.setId("spelling_grammar_language_errors_details_table");
        table.setStyle("-fx-background-insets: 0; -fx-padding: 0;");
        // Notify only when exactly one row is selected
        this.selectionListener = (observable, oldValue, newValue) -> {
            // newValue is null when the selection is cleared, for example at the start of select,
            // and the callback is then skipped.
            if (!(newValue == null)) {
                if (!(table.getSelectionModel().getSelectedItems().size() != 1)) {
                    onSelect.accept(newValue);
                }
            }
        };
        table.getSelectionModel().selectedItemProperty().addListener(this.selectionListener);
        final String placeholder = uk.co.mivotor.seospider.w.id1986286646.id1986286646("spelling_and_grammar.no_errors");
        table.setPlaceholder(uk.co.mivotor.utils.V.g.b.id406866189.id1986286646(placeholder, TextAlignment.CENTER, "placeholder_text"));
        this.table = table;
        // This context is shared by every column's cell factory and by the menu builder below.
        final uk.co.mivotor.utils.V.j.id284993349<id247932021> tableContext = new uk.co.mivotor.utils.V.j.id284993349<>(this.table);
        final TableColumn<id247932021, String> typeColumn = createColumn(uk.co.mivotor.seospider.w.id1986286646.id1986286646("languageerrorstable.columnheader.error_type"), 200, tableContext);
        typeColumn.setCellValueFactory(p -> new SimpleStringProperty(p.getValue().id().id1986286646()));
        final TableColumn<id247932021, String> textColumn = createColumn(uk.co.mivotor.seospider.w.id1986286646.id1986286646("languageerrorstable.columnheader.text"), 150, tableContext);
        textColumn.setCellValueFactory(p -> new SimpleStringProperty(p.getValue().id185793919()));
        // Its header is a literal rather than a looked-up key, and the column starts hidden.
        final TableColumn<id247932021, String> textWithContext = createColumn("Text with Context", 200, tableContext);
        textWithContext.setCellValueFactory(p -> new SimpleStringProperty(p.getValue().id1434253325()));
        textWithContext.setVisible(false);
        final TableColumn<id247932021, String> details = createColumn(uk.co.mivotor.seospider.w.id1986286646.id1986286646("languageerrorstable.columnheader.detail"), 270, tableContext);
        details.setCellValueFactory(p -> new SimpleStringProperty(p.getValue().id247932021()));
        final TableColumn<id247932021, String> suggestions = createColumn(uk.co.mivotor.seospider.w.id1986286646.id1986286646("languageerrorstable.columnheader.suggestions"), 150, tableContext);
        suggestions.setCellValueFactory(p -> new SimpleStringProperty(p.getValue().id499292051()));
        final TableColumn<id247932021, String> pageSection = createColumn("Page Section", 115, tableContext);
        pageSection.setCellValueFactory(p -> new SimpleStringProperty(p.getValue().id1702790497().toString()));
        final TableColumn<id247932021, String> address = createColumn(uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.address"), 500, tableContext);
        address.setCellValueFactory(p -> new SimpleStringProperty(p.getValue().id1491090013()));
        // Columns are added in a different order from their creation, so Text shows before Error
        // Type.
        table.getColumns().add(textColumn);
        table.getColumns().add(typeColumn);
        table.getColumns().add(textWithContext);
        table.getColumns().add(details);
        table.getColumns().add(suggestions);
        table.getColumns().add(pageSection);
        table.getColumns().add(address);
        // The menu builder gets the shared context, a fixed id supplied lazily, a wrapper of this
        // table and a LanguageErrorMenuFactory built from the constructor's dictionary and config
        // supplier.
        final id990626564 menuBuilder = new id990626564<>(tableContext, () -> "langauge-errors", new uk.co.mivotor.utils.V.j.b.id2070281971<>(this.table), new LanguageErrorMenuFactory(dictionary, configSupplier));
        menuBuilder.id1986286646();
    }

    public final void addTask(final uk.co.mivotor.utils.q.id142006137 task) {
        loader.id1986286646(task);
    }

    /**
     * The loader is reset before the items are cleared.
     */
    final void clear() {
        loader.id1986286646();
        table.getItems().clear();
    }

    final void setPlaceholderText(final String placeholderText) {
        table.setPlaceholder(uk.co.mivotor.utils.V.g.b.id406866189.id1986286646(placeholderText, TextAlignment.CENTER, "placeholder_text"));
    }

    final TableView<id247932021> getTable() {
        return table;
    }

    /**
     * The placeholder shows the loading text until rows arrive. The loader is reset before the new
     * task is submitted, and the supplier builds that task only when the loader asks for it.
     */
    final void load(final id1088717679 result, final List<uk.co.mivotor.seospider.data.id995128248> languageErrors) {
        table.setPlaceholder(uk.co.mivotor.utils.V.g.b.id406866189.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("spelling_and_grammar.loading")));
        loader.id1986286646();
        loader.id1986286646(
                () -> new id2017611188(this, result, languageErrors)
        );
    }

    /**
     * clearSelection runs while the listener is still attached, so it fires with a null newValue,
     * which the listener ignores.
     */
    final void select(id247932021 error) {
        this.table.getSelectionModel().clearSelection();
        // Detach the listener so a programmatic selection does not trigger the callback
        this.table.getSelectionModel().selectedItemProperty().removeListener(this.selectionListener);
        this.table.getSelectionModel().select(error);
        this.table.scrollTo(error);
        // The listener is re-attached only after scrollTo, so later user clicks notify onSelect
        // again.
        this.table.getSelectionModel().selectedItemProperty().addListener(this.selectionListener);
    }

    /**
     * Every column gets the same kind of cell factory: one built from a single-element list and
     * the shared context. prefWidth is the column's preferred width in pixels.
     */
    private static TableColumn<id247932021, String> createColumn(final String header, final int prefWidth, final id117210739<id247932021> context) {
        final TableColumn<id247932021, String> column = new TableColumn<>(header);
        column.setCellFactory(
                new uk.co.mivotor.utils.V.j.id1702790497<>(Collections.singletonList(new uk.co.mivotor.utils.V.j.id1042291041<>()), context).id1986286646()
        );
        column.setPrefWidth(prefWidth);
        return column;
    }
}
