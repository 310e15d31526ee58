/*
 * Switches what a node sink displays between a loading spinner, two fixed placeholder messages,
 * one-off placeholder text and the real content. The spinner and the two fixed placeholders are
 * built once in the constructor and reused on every call. The content node is fetched from the
 * supplier each time it is shown.
 */
package uk.co.mivotor.ui.javafx.g;

import java.util.function.Supplier;

import javafx.scene.Node;
import javafx.scene.text.TextAlignment;

import uk.co.mivotor.utils.W.f.b.Placeholders;

public final class PlaceholderSwitcher {
    private final Supplier<Node> contentSupplier;
    private final NodeSink sink;
    private final Node loadingNode;
    private final Node firstPlaceholder;
    private final Node secondPlaceholder;

    public PlaceholderSwitcher(Supplier<Node> contentSupplier,
                               NodeSink sink,
                               String firstPlaceholder,
                               String secondPlaceholder) {
        this.contentSupplier = contentSupplier;
        this.sink = sink;
        this.loadingNode = Placeholders.spinnerPlaceholder(uk.co.mivotor.ui.a.Translations.translate("table.placeholder.loadingdata"));
        this.firstPlaceholder = Placeholders.placeholderBox(firstPlaceholder, TextAlignment.CENTER, "placeholder_text");
        this.secondPlaceholder = Placeholders.placeholderBox(secondPlaceholder, TextAlignment.CENTER, "placeholder_text");
        // The sink receives the first placeholder during construction, so it must be ready to
        // accept nodes before this constructor is called.
        showFirstPlaceholder();
    }

    public final void showFirstPlaceholder() {
        sink.setNode(firstPlaceholder);
    }

    public final void showSecondPlaceholder() {
        sink.setNode(secondPlaceholder);
    }

    public final void showPlaceholder(String text) {
        // Unlike the fixed placeholders, this builds a new node on every call.
        sink.setNode(Placeholders.placeholderBox(text, TextAlignment.CENTER, "placeholder_text"));
    }

    public final void showLoading() {
        sink.setNode(loadingNode);
    }

    public final void showContent() {
        // The supplier is called on each showContent, so it decides whether the same node or a new
        // one is shown.
        sink.setNode(contentSupplier.get());
    }
}
