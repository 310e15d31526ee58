/*
 * Base for an editable list of HTTP header rows in a bordered pane, with a note on top and reset
 * and add buttons below. Subclasses supply the rows, the note and the storage. Each add, remove or
 * row edit hands the full header list to saveHeaders and then calls onRowsChanged. Reset calls
 * onReset and then reloads the rows from loadRows. The constructor only creates an empty list;
 * rows appear once build is called.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.a;

import uk.co.mivotor.seospider.ui.crawl_config.custom.httpheaders.HttpHeaderRow;
import java.util.List;

import javafx.application.Platform;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;

import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.net.HttpHeader;

import uk.co.mivotor.seospider.ui.crawl_config.custom.CustomListCell;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.bg.controls.ButtonRowBuilder;

public abstract class HttpHeaderListBase {
    private final ListView<HttpHeaderRow> rowList;
    /**
     * A bottom margin of 10 separates the note from the list beneath it.
     */
    private static final Insets MARGIN = new Insets(0.0d, 0.0d, 10.0d, 0.0d);

    protected HttpHeaderListBase() {
        ListView<HttpHeaderRow> listView = new ListView<>();
        listView.getStyleClass().add("thin-border");
        listView.setCellFactory(HttpHeaderListBase::createCell);
        // Any selection is cleared on a later pulse, so rows never stay highlighted. The selection
        // is never changed from inside its own listener.
        listView.getSelectionModel().selectedIndexProperty().addListener((observableValue, number, number2) -> {
            clearSelectionOnChange(listView, observableValue, number, number2);
        });
        listView.setPrefWidth(710.0d);
        this.rowList = listView;
    }

    public final Node build() {
        Button reset = new ButtonBuilder().id1986286646(uk.co.mivotor.utils.messages.UiStrings.translate("button.reset_to_default")).id1986286646(FontAwesome.Glyph.UNDO).id1986286646(this::resetToDefaults).id();
        Button add = new ButtonBuilder().id1986286646(uk.co.mivotor.utils.messages.UiStrings.translate("button.add")).id142006137("configuration_custom_httpheaders_add").id1986286646(FontAwesome.Glyph.PLUS).id1986286646(this::addHeader).id();
        HBox buttons = new ButtonRowBuilder().id1986286646(reset).id142006137(add).id1986286646().id142006137().id1986286646(new Insets(5.0d)).id185793919();
        Node note = buildNote();
        BorderPane.setMargin(note, MARGIN);
        BorderPane root = new BorderPane(this.rowList);
        root.setPrefHeight(200.0d);
        root.setTop(note);
        root.setBottom(buttons);
        // Rows load here rather than in the constructor because loadRows is abstract. Subclass
        // fields, such as the section in UserAgentSection, are only set after the base constructor
        // returns.
        reloadRows();
        // Attached after the initial load, so filling the list in build does not call
        // onRowsChanged.
        new SimpleListProperty<>(this.rowList.getItems()).addListener(this::onRowsListChanged);
        return root;
    }

    protected abstract void onRowsChanged();

    protected abstract void onReset();

    protected abstract void saveHeaders(List<HttpHeader> list);

    protected abstract List<HttpHeaderRow> loadRows();

    protected abstract Node buildNote();

    protected HttpHeaderRow createRow(HttpHeader httpHeader) {
        // A row edit persists the whole list. The remove callback first drops this row from the
        // list and then persists.
        return new HttpHeaderRow(httpHeader, this::removeRow, k -> {
            persistRows();
        });
    }

    private void removeRow(HttpHeaderRow httpHeaderRow) {
        this.rowList.getItems().remove(httpHeaderRow);
        persistRows();
    }

    private void reloadRows() {
        this.rowList.getItems().clear();
        this.rowList.getItems().addAll(loadRows());
    }

    private void persistRows() {
        // The whole current list is handed over each time, in row order, not just the row that
        // changed.
        saveHeaders(this.rowList.getItems().stream().map(HttpHeaderRow::header).toList());
        onRowsChanged();
    }

    private static void clearSelectionOnChange(ListView<HttpHeaderRow> listView, ObservableValue<?> observableValue, Number number, Number number2) {
        Platform.runLater(() -> {
            listView.getSelectionModel().clearSelection();
        });
    }

    private static ListCell<HttpHeaderRow> createCell(ListView<HttpHeaderRow> listView) {
        return new CustomListCell<>();
    }

    private void onRowsListChanged(ObservableValue<? extends ObservableList<HttpHeaderRow>> observableValue, ObservableList<HttpHeaderRow> oldValue, ObservableList<HttpHeaderRow> newValue) {
        onRowsChanged();
    }

    private void addHeader() {
        // A new row starts with an empty name and value and is saved at once, so an empty header
        // is stored until the user fills it in.
        final var row = createRow(new HttpHeader("", ""));
        this.rowList.getItems().add(row);
        persistRows();
        // Focus goes to the row's first child after saving, and the list scrolls so the new row is
        // visible.
        row.focusFirst();
        this.rowList.scrollTo(row);
    }

    private void resetToDefaults() {
        // onReset must change the stored headers first so that reloadRows rebuilds the rows from
        // the reset data.
        onReset();
        reloadRows();
    }
}
