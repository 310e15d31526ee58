/*
 * Chooses which node a PlaceholderContainer shows while its table is empty: the provider's detail
 * node, a loading spinner or a text box. loading and detail are flags, and every setter that
 * changes a flag or the text recomputes the choice through updatePlaceholder. setProvider must run
 * before activate, deactivate or finishLoading, which call the provider directly.
 */
package uk.co.mivotor.ui.javafx;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.scene.Node;
import javafx.scene.text.TextAlignment;

public final class TablePlaceholder {

    private final PlaceholderContainer table;
    private final Node loadingNode;
    private ProjectDropPane provider;

    private Node placeholderNode;
    private Node detailNode;
    /**
     * Changes made directly through loadingProperty() or detailProperty() do not call
     * updatePlaceholder, so the shown node catches up only on the next setter call.
     */
    private BooleanProperty loading = new SimpleBooleanProperty(false);
    private BooleanProperty detail = new SimpleBooleanProperty(false);

    public TablePlaceholder(
            final PlaceholderContainer table,
            final String placeholderText) {

        this.table = table;

        this.loadingNode = uk.co.mivotor.utils.W.f.b.Placeholders.spinnerPlaceholder(
                uk.co.mivotor.ui.a.Translations.translate("table.placeholder.loadingdata"));
        this.placeholderNode = uk.co.mivotor.utils.W.f.b.Placeholders.placeholderBox(placeholderText, TextAlignment.CENTER, "placeholder_text");

        updatePlaceholder();
    }

    public void clearPlaceholder() {
        // Replaces the text box with an empty one rather than removing it, so the plain state
        // still has a node to show.
        this.placeholderNode = uk.co.mivotor.utils.W.f.b.Placeholders.placeholderBox("", TextAlignment.CENTER, "placeholder_text");
        updatePlaceholder();
    }

    public void setPlaceholderText(final String text) {
        this.placeholderNode = uk.co.mivotor.utils.W.f.b.Placeholders.placeholderBox(text, TextAlignment.CENTER, "placeholder_text");
        updatePlaceholder();
    }

    public void setPlaceholderText(final String text, Runnable runnable) {
        this.placeholderNode = uk.co.mivotor.utils.W.f.b.Placeholders.placeholderBox(text, TextAlignment.CENTER, "placeholder_text");
        // The whole placeholder box is clickable and runs the action on every click.
        this.placeholderNode.setOnMouseClicked(e -> runnable.run());

        updatePlaceholder();
    }

    public void setProvider(final ProjectDropPane provider) {

        this.provider = provider;
        // detailNode stays null until this runs, so setDetail(true) before it gives the container
        // a null placeholder.
        this.detailNode = provider.getNode();
    }

    public void activate() {
        provider.hideRecents();
    }

    public void deactivate() {
        provider.showRecents();
    }

    public void finishLoading() {
        this.setLoading(false);
        // Turns the spinner off first, then asks the provider to import its pending files.
        this.provider.importPendingFiles();
    }

    public void setLoading(boolean loading) {
        this.loading.set(loading);
        updatePlaceholder();
    }

    public BooleanProperty loadingProperty() {

        return loading;
    }

    public void setDetail(boolean detail) {
        this.detail.set(detail);
        updatePlaceholder();
    }

    public BooleanProperty detailProperty() {

        return detail;
    }

    // the detail view wins over the loading view, which wins over the plain text
    private void updatePlaceholder() {

        if (detail.get()) {
            table.setPlaceholder(detailNode);
        } else if (loading.get()) {
            table.setPlaceholder(loadingNode);
        } else {
            table.setPlaceholder(placeholderNode);
        }
    }

}
