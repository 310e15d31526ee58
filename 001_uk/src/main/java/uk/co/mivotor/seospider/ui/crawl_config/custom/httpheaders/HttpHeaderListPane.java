/*
 * Shows an editable list of header rows with reset and add buttons, and leaves storage, defaults,
 * the note and dirty tracking to subclass hooks. createContent builds the layout, fills the list
 * once through reloadRows, and only then starts sending list changes to markDirty. Each add,
 * remove or row edit goes through saveRows, which passes the current headers, in list order, to
 * saveHeaders and then calls markDirty.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.httpheaders;

import java.util.List;

import javafx.application.Platform;
import javafx.beans.property.SimpleListProperty;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.ListView;
import javafx.scene.layout.BorderPane;

import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.net.HttpHeader;

import uk.co.mivotor.seospider.ui.crawl_config.custom.CustomListCell;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.bg.controls.ButtonRowBuilder;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.settings.PropertyBinder;

public abstract class HttpHeaderListPane {
    private static final Insets bottomInsets = new Insets(0,0,10,0);
    private final ListView<HttpHeaderRow> headerList;

    protected HttpHeaderListPane() {
        var listView = new ListView<HttpHeaderRow>();
        listView.getStyleClass().add("thin-border");
        listView.setCellFactory(param -> new CustomListCell<>());
        // Every selection change is cleared on a later pulse rather than inside the listener
        // reporting it, so rows never stay selected.
        listView.getSelectionModel().selectedIndexProperty().addListener((observable, oldValue, newValue) -> Platform.runLater(() -> listView.getSelectionModel().clearSelection()));
        listView.setPrefWidth(710);
        listView.setId("configuration_custom_httpheaders_listview");
        this.headerList = listView;
    }

    public final Node createContent() {
        var resetToDefaultButton = new ButtonBuilder()
                .text(UiStrings.translate("button.reset_to_default"))
                .graphic(FontAwesome.Glyph.UNDO)
                .eventHandler(() -> {
                    resetToDefault();
                    reloadRows();
                })
                .build();

        var addHeaderButton = new ButtonBuilder()
                .text(UiStrings.translate("button.add"))
                .id("configuration_custom_httpheaders_add")
                .graphic(FontAwesome.Glyph.PLUS)
                .eventHandler(() -> {
                    // A new header starts with an empty name and value and is saved at once, so
                    // the stored list holds an empty entry until the user fills it in.
                    var row = createRow(new HttpHeader("", ""), getConfig());
                    headerList.getItems().add(row);
                    saveRows();

                    row.focusName();
                    headerList.scrollTo(row);
                })
                .build();

        var ctas = new ButtonRowBuilder()
                .addLeft(resetToDefaultButton)
                .addRight(addHeaderButton)
                .setEmbedded()
                .setBordered()
                .setPadding(new Insets(5))
                .build();

        var note = createNote();
        BorderPane.setMargin(note, bottomInsets);

        var content = new BorderPane(headerList);
        content.setPrefHeight(200);
        content.setTop(note);
        content.setBottom(ctas);

        // Rows are loaded before the list listener below is attached, so the first load does not
        // mark the section dirty; later reloads from the reset button do.
        reloadRows();

        // The property wraps the live item list, so each add, remove or clear on it calls
        // markDirty, as well as the call that saveRows makes.
        new SimpleListProperty<>(headerList.getItems())
                .addListener((observable, oldValue, newValue) -> markDirty());
        return content;
    }

    protected abstract void markDirty();

    protected abstract void resetToDefault();

    protected abstract void saveHeaders(List<HttpHeader> headers);

    protected abstract List<HttpHeaderRow> createRows();

    protected abstract Node createNote();

    protected final HttpHeaderRow createRow(HttpHeader header, PropertyBinder config) {
        // Each row removes itself through removeRow and saves the whole list after every edit.
        return new HttpHeaderRow(header, this::removeRow, row -> saveRows(), config);
    }

    protected final void disposeRows() {
        // Only releases each row's validation binding; the rows stay in the list until the caller
        // clears it.
        headerList.getItems().forEach(HttpHeaderRow::dispose);
    }

    protected abstract PropertyBinder getConfig();

    private void removeRow(HttpHeaderRow row) {
        headerList.getItems().remove(row);
        saveRows();
    }

    private void reloadRows() {
        disposeRows();
        headerList.getItems().clear();
        headerList.getItems().addAll(createRows());
    }

    private void saveRows() {
        saveHeaders(headerList.getItems().stream().map(HttpHeaderRow::getHeader).toList());
        markDirty();
    }
}
