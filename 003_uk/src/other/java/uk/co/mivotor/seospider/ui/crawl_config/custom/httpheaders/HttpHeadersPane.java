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

import uk.co.mivotor.seospider.ui.crawl_config.custom.CustomItemCell;
import uk.co.mivotor.utils.messages.Messages;
import uk.co.mivotor.utils.ui.controls.ButtonBuilder;
import uk.co.mivotor.utils.ui.controls.ButtonRowBuilder;

/**
 * Shared functionality for panes with lists of deletable HTTP headers.
 */
public abstract class HttpHeadersPane {

    /**
     * Only a bottom margin, separating the top note from the header list.
     */
    private static final Insets PANE_MARGIN = new Insets(0,0,10.0,0);

    private final ListView<HeaderRow> headerList;

    protected HttpHeadersPane() {
        headerList = new ListView<>();
        headerList.getStyleClass().add("thin-border");
        headerList.setCellFactory(cb -> new CustomItemCell<>());
        // Selection is cleared on the next pulse so rows never show as selected; clearing inside
        // the listener itself would modify the model during its own change event.
        headerList.getSelectionModel().selectedIndexProperty()
                .addListener((observable, oldValue, newValue) ->
                        Platform.runLater(() -> headerList.getSelectionModel().clearSelection()));
        headerList.setPrefWidth(710);

    }

    public final Node buildPane() {
        // create form buttons
        var reset = new ButtonBuilder()
                .withText(Messages.get("button.reset_to_default"))
                .withGlyph(FontAwesome.Glyph.UNDO)
                .withAction(() -> {
                    // The stored config is reset first so the reload shows the defaults.
                    resetHeaders();
                    reloadRows();
                })
                .build();

        var add = new ButtonBuilder()
                .withText(Messages.get("button.add"))
                .withStyleId("configuration_custom_httpheaders_add")
                .withGlyph(FontAwesome.Glyph.PLUS)
                .withAction(() -> {
                    // A new row starts blank and is saved at once, so the stored list keeps the
                    // same length and order as the visible rows.
                    var row = createRow(new HttpHeader("",""));
                    headerList.getItems().add(row);
                    saveRows();

                    // Focus and scroll come after adding, since the row must be in the list to be
                    // shown.
                    row.focusName();
                    headerList.scrollTo(row);
                })
                .build();

        var formButtons = new ButtonRowBuilder()
                .addLeft(reset)
                .addRight(add)
                .withEmbedded()
                .withBorders()
                .withPadding(new Insets(5.0))
                .build();

        // assemble
        var note = createNote();
        BorderPane.setMargin(note, PANE_MARGIN);
        var pane = new BorderPane(headerList);
        pane.setPrefHeight(200);
        pane.setTop(note);
        pane.setBottom(formButtons);

        // Rows are loaded before the change listener is attached, so the initial fill does not
        // count as a change.
        reloadRows();

        // notify containing tab once the header list changes
        final var list = new SimpleListProperty<>(headerList.getItems());
        // The property wraps the list view's items, so adds, removes and resets all reach
        // notifyChanged.
        list.addListener((observable, oldValue, newValue) -> notifyChanged());
        return pane;
    }

    // implement in subclasses /////////////////////////////////////////////

    /**
     * Notify someone that headers have changed.
     */
    protected abstract void notifyChanged();

    /**
     * Reset headers.
     */
    protected abstract void resetHeaders();

    /**
     * Update stored headers (excluding possible fixed rows).
     */
    protected abstract void saveHeaders(List<HttpHeader> headers);

    /**
     * Get all header rows to show, starting with the rows that must always be present.
     */
    protected abstract List<HeaderRow> getFixedRows();

    /**
     * Create the header at the top.
     */
    protected abstract Node createNote();

    // API suitable for subclasses /////////////////////////////////////////

    /**
     * Subclasses can override stuff here.
     */
    protected HeaderRow createRow(HttpHeader header) {
        // Deletion removes the row and saves; any edit inside the row saves the full list again.
        return new HeaderRow(header, this::removeRow, p -> saveRows());
    }

    // internal methods and helper classes /////////////////////////////////

    private void removeRow(HeaderRow row) {
        headerList.getItems().remove(row);
        saveRows();
    }

    private void reloadRows() {
        // Rebuilds every row from the stored config, dropping any unsaved row state.
        headerList.getItems().clear();
        headerList.getItems().addAll(getFixedRows());
    }

    private void saveRows() {
        // all headers including fixed rows (subclass must skip those)
        var headers = headerList.getItems().stream()
                .map(HeaderRow::getHeader)
                .toList();
        // Saves every visible row in display order, fixed ones included.
        saveHeaders(headers);
        notifyChanged();
    }
}
