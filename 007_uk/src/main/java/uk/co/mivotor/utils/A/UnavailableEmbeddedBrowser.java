/*
 * Stands in for a browser when no WebView could be created, showing a centred icon and a localised
 * error message in a StackPane. Id, sizing and size listeners act on that pane, so layouts built
 * around a real browser still work. Loading, styling, event-filter and context-menu calls are
 * ignored. executeScript and getDocument throw NotImplementedException, so callers that need page
 * results must check for this type or catch it.
 */
package uk.co.mivotor.utils.A;

import javafx.beans.property.ReadOnlyDoubleProperty;
import javafx.beans.value.ChangeListener;
import javafx.concurrent.Worker;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.event.EventType;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.input.ContextMenuEvent;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextAlignment;
import javafx.scene.text.TextFlow;

import org.apache.poi.ss.formula.eval.NotImplementedException;
import org.w3c.dom.Document;

import uk.co.mivotor.utils.W.f.b.TextFlows;

public final class UnavailableEmbeddedBrowser implements EmbeddedBrowser {

    private final StackPane pane;

    /**
     * The placeholder is built once, and every getNode call returns the same pane.
     */
    public UnavailableEmbeddedBrowser() {
        pane = createPlaceholder();
    }

    @Override
    public Node getNode() {
        return pane;
    }

    @Override
    public void setId(String id) {
        pane.setId(id);
    }

    @Override
    public void setUserData(uk.co.mivotor.utils.ace_editor.AceEditorController userData) {

    }

    @Override
    public <T extends Event> void addEventFilter(EventType<T> eventType, EventHandler<? super T> eventFilter) {

    }

    @Override
    public void setPrefWidth(double value) {
        pane.setPrefWidth(value);
    }

    @Override
    public void setPrefHeight(double value) {
        pane.setPrefHeight(value);
    }

    @Override
    public void setPrefSize(double width, double height) {
        pane.setPrefSize(width, height);
    }

    @Override
    public void addLoadStateListener(ChangeListener<? super Worker.State> changeListener) {

    }

    @Override
    public Object executeScript(String script) {
        // Callers get an unchecked NotImplementedException here, not a null result.
        throw new NotImplementedException("UnavailableEmbeddedBrowser.executeScript");
    }

    @Override
    public void addHeightListener(ChangeListener<? super Number> changeListener) {
        // Listeners follow the placeholder pane's laid-out height, so they still fire when the
        // surrounding layout resizes it.
        final ReadOnlyDoubleProperty rodp = pane.heightProperty();
        rodp.addListener(changeListener);
    }

    @Override
    public void addWidthListener(ChangeListener<? super Number> changeListener) {
        final ReadOnlyDoubleProperty rodp = pane.widthProperty();
        rodp.addListener(changeListener);
    }

    @Override
    public void load(String url) {

    }

    @Override
    public void loadContent(String content) {

    }

    @Override
    public void setOnContextMenuRequested(EventHandler<? super ContextMenuEvent> contextMenuRequestedFilter) {

    }

    @Override
    public void setContextMenuEnabled(boolean status) {

    }

    @Override
    public void setUserStyleSheetLocation(String location) {

    }

    @Override
    public Document getDocument() {
        throw new NotImplementedException("UnavailableEmbeddedBrowser.getDocumented");
    }

    @Override
    public void dispose() {

    }

    private static StackPane createPlaceholder() {
        // The icon is a text label drawn at font size 48; the VBox below stacks it above the
        // message with 10 pixels of spacing.
        final Label icon = new Label("\uD83C\uDF10");
        icon.setStyle("-fx-font-size: 48;");
        final TextFlow text = new TextFlow();
        // The message is looked up under a resource key, with a help link passed as the second
        // argument, and is rendered from HTML into the TextFlow.
        TextFlows.setHtml(
                text,
                uk.co.mivotor.utils.x.Messages.getString("webkit.error.general", "https://www.vendor.example/seo-spider/faq/#why-am-i-seeing-the-webkit-component-could-not-be-loaded")
        );
        text.setTextAlignment(TextAlignment.CENTER);
        final VBox layout = new VBox(10, icon, text);
        layout.setAlignment(Pos.CENTER);
        return new StackPane(layout);
    }
}
