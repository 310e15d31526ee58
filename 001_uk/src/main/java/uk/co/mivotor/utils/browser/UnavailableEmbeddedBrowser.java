/*
 * Placeholder view shown when no WebView can be built: a large globe label above a centred,
 * translated error message, stacked in a StackPane that serves as the node. Id, preferred size and
 * the width and height listeners act on that pane, so layout code keeps working. Loading, styling,
 * event and page-listener methods do nothing, and executeScript2, getDocument2 and getLocation2
 * throw NotImplementedException because there is no page to query.
 */
package uk.co.mivotor.utils.browser;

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

import uk.co.mivotor.utils.ace_editor.AceEditor;
import uk.co.mivotor.utils.bg.fx.controls.TextFlows;
import uk.co.mivotor.utils.messages.UiStrings;

public final class UnavailableEmbeddedBrowser implements HtmlView {
	private final StackPane root;

	public UnavailableEmbeddedBrowser() {
		final Label icon = new Label("🌐");
		icon.setStyle("-fx-font-size: 48;");

		final TextFlow message = new TextFlow();
		// Fills the flow from the translated webkit.error.general message, which takes one
		// argument.
		TextFlows.setText(message, UiStrings.translate("webkit.error.general", "https://docs.example/faq/#why-am-i-seeing-the-webkit-component-could-not-be-loaded"));

		message.setTextAlignment(TextAlignment.CENTER);

		final VBox vbox = new VBox(10, icon, message);
		vbox.setAlignment(Pos.CENTER);

		// The StackPane keeps the VBox centred whatever size the view is given.
		root = new StackPane(vbox);
	}

	@Override
	public Node getNode() {
		return root;
	}

	@Override
	public void setId(String id) {
		root.setId(id);
	}

	@Override
	public void setUserData(AceEditor editor) {

	}

	/**
	 * Filters are never attached to the pane, so none of them ever runs.
	 */
	@Override
	public <T extends Event> void addEventFilter(EventType<T> eventType, EventHandler<? super T> eventFilter) {

	}

	@Override
	public void setPrefWidth(double width) {
		root.setPrefWidth(width);
	}

	@Override
	public void setPrefHeight(double height) {
		root.setPrefHeight(height);
	}

	@Override
	public void setPrefSize(double width, double height) {
		root.setPrefSize(width, height);
	}

	/**
	 * No page ever loads here, so load-state listeners are not registered at all.
	 */
	@Override
	public void addLoadStateListener(ChangeListener<? super Worker.State> listener) {

	}

	@Override
	public Object executeScript2(String script) {
		throw new NotImplementedException("UnavailableEmbeddedBrowser.executeScript");
	}

	/**
	 * Size listeners are real and are fed by the pane's height and width properties.
	 */
	@Override
	public void addHeightListener(ChangeListener<? super Number> listener) {
		root.heightProperty().addListener(listener);
	}

	@Override
	public void addWidthListener(ChangeListener<? super Number> listener) {
		root.widthProperty().addListener(listener);
	}

	/**
	 * Load calls are ignored, so the view keeps showing its error message.
	 */
	@Override
	public void load2(String url) {

	}

	@Override
	public void loadContent2(String content) {

	}

	@Override
	public void loadContentWithType(String content, String contentType) {

	}

	@Override
	public void setOnContextMenuRequested(EventHandler<? super ContextMenuEvent> handler) {

	}

	@Override
	public void setContextMenuEnabled(boolean enabled) {
	}

	@Override
	public void setUserStyleSheet(String url) {

	}

	@Override
	public Document getDocument2() {
		throw new NotImplementedException("UnavailableEmbeddedBrowser.getDocumented");
	}

	@Override
	public void setUserAgent2(String ua) {

	}

	@Override
	public void addLocationListener(ChangeListener<? super String> listener) {

	}

	@Override
	public String getLocation2() {
		throw new NotImplementedException("UnavailableEmbeddedBrowser.getLocation");

	}

	@Override
	public void setMouseTransparent(boolean transparent) {

	}

	@Override
	public void setStyle2(String style) {

	}

	/**
	 * No events are forwarded from here; a WebViewEmbeddedBrowser also skips a placeholder as a
	 * target because of its type check.
	 */
	@Override
	public void forwardEventsTo(HtmlView other, EventSyncState sync) {

	}

	/**
	 * There is nothing to release, and the factory never calls this for the placeholder because
	 * its node is not a WebView.
	 */
	@Override
	public void dispose2() {
	}
}
