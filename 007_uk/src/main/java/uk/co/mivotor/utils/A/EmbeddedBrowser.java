/*
 * Abstracts an embeddable web page view so callers can place it in a JavaFX scene, size it, listen
 * to its size and load state, load pages or markup, run scripts and read the DOM. Callers do not
 * need to know whether a real web engine could be created. The factory in this package hands out
 * either a WebView-backed implementation or a static placeholder behind this type.
 */
package uk.co.mivotor.utils.A;

import javafx.beans.value.ChangeListener;
import javafx.concurrent.Worker;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.event.EventType;
import javafx.scene.Node;
import javafx.scene.input.ContextMenuEvent;

import org.w3c.dom.Document;

public interface EmbeddedBrowser {
    Node getNode();

    void setId(String id);

    void setUserData(uk.co.mivotor.utils.ace_editor.AceEditorController userData);

    <T extends Event> void addEventFilter(EventType<T> eventType, EventHandler<? super T> eventFilter);

    void setPrefWidth(double value);

    void setPrefHeight(double value);

    void setPrefSize(double width, double height);

    void addLoadStateListener(final ChangeListener<? super Worker.State> changeListener);

    Object executeScript(String script);

    void addHeightListener(ChangeListener<? super Number> changeListener);

    void addWidthListener(ChangeListener<? super Number> changeListener);

    void load(String url);

    void loadContent(String content);

    void setOnContextMenuRequested(EventHandler<? super ContextMenuEvent> contextMenuRequestedFilter);

    void setContextMenuEnabled(boolean status);

    void setUserStyleSheetLocation(String location);

    Document getDocument();


    void dispose();
}
