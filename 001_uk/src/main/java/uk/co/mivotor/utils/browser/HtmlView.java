/*
 * Common surface for an embedded HTML view, covering node layout and events, page loading,
 * scripting and listeners, so callers work the same way with a WebView-backed view or with the
 * placeholder shown when WebView cannot start. HtmlViewFactory picks which implementation a caller
 * gets.
 */
package uk.co.mivotor.utils.browser;

import javafx.beans.value.ChangeListener;
import javafx.concurrent.Worker;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.event.EventType;
import javafx.scene.Node;
import javafx.scene.input.ContextMenuEvent;

import org.w3c.dom.Document;

import uk.co.mivotor.utils.ace_editor.AceEditor;

public interface HtmlView {
	/**
	 * Returns the node to place in a scene; the factory also checks this node's type when
	 * disposing.
	 */
	Node getNode();

	void setId(String id);

	void setUserData(AceEditor editor);

	<T extends Event> void addEventFilter(EventType<T> eventType, EventHandler<? super T> eventFilter);

	void setPrefWidth(double width);

	void setPrefHeight(double height);

	void setPrefSize(double width, double height);

	void addLoadStateListener(ChangeListener<? super Worker.State> listener);

	Object executeScript2(String script);

	void addHeightListener(ChangeListener<? super Number> listener);

	void addWidthListener(ChangeListener<? super Number> listener);

	void load2(String url);

	void loadContent2(String content);

	void loadContentWithType(String content, String contentType);

	void setOnContextMenuRequested(EventHandler<? super ContextMenuEvent> handler);

	void setContextMenuEnabled(boolean enabled);

	void setUserStyleSheet(String url);

	Document getDocument2();

	void setUserAgent2(String ua);

	void addLocationListener(ChangeListener<? super String> listener);

	String getLocation2();

	void setMouseTransparent(boolean transparent);

	void setStyle2(String style);

	/**
	 * Mirrors this view's events onto other; passing the same sync for both directions lets its
	 * busy flag stop mirrored events looping.
	 */
	void forwardEventsTo(HtmlView other, EventSyncState sync);

	void dispose2();
}
