/*
 * Builds a WebView that displays an HTML string and sends link clicks to the system browser
 * instead of navigating inside the view. A load-state listener waits for SUCCEEDED and then
 * attaches clickListener to each <a> element present in the document at that point.
 */
package uk.co.mivotor.utils.dialogs.support;

import javafx.beans.value.ChangeListener;
import javafx.concurrent.Worker;
import javafx.scene.Node;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.events.EventListener;
import org.w3c.dom.events.EventTarget;

import uk.co.mivotor.utils.utils.BrowserLauncher;
import uk.co.mivotor.utils.utils.ProductDirs;
import uk.co.mivotor.utils.webview.WebViewFactory;

/**
 * Factory for creating new {@link WebView WebView} controls.
 *
 */
public final class HtmlViewFactory {

	private static final Logger logger = LogManager.getLogger(HtmlViewFactory.class);

	private HtmlViewFactory() {
	}

	public static Node createView(ProductDirs productDirs,
	                              String htmlContent,
	                              String userStyleSheet,
	                              double prefWidth,
	                              double prefHeight) {
		WebView view = WebViewFactory.create(productDirs, "html-display");
		// A null stylesheet keeps the engine's default styling.
		if (userStyleSheet != null) {
			view.getEngine().setUserStyleSheetLocation(userStyleSheet);
		}
		view.getEngine().loadContent(htmlContent);
		view.setPrefSize(prefWidth, prefHeight);

		WebEngine engine = view.getEngine();
		// Make sure all <a> elements open up the user's browser
		EventListener clickListener = event -> {
			String type = event.getType();
			logger.debug(() -> "EventType: " + type);
			if (type.equals("click")) {
				// Stops the WebView from following the link itself.
				event.preventDefault();
				// currentTarget is the anchor the listener was registered on, so a click on text
				// nested inside a link still yields that link's href.
				Element e = (Element) event.getCurrentTarget();
				String href = e.getAttribute("href");
				BrowserLauncher.open(href);
			}
		};

		ChangeListener<Worker.State> stateChangeListener = (observable, oldState, newState) -> {
			logger.debug(() -> "oldState: " + oldState + ", newState: " + newState);

			// Anchors exist only once loading has succeeded; anchors added to the document
			// afterwards get no listener.
			if (newState == Worker.State.SUCCEEDED) {

				// Add an event listener so we can open links in the viewer in
				// the user's default browser
				Document document = engine.getDocument();
				NodeList nodeList = document.getElementsByTagName("a");
				for (int i = 0; i < nodeList.getLength(); i++) {
					((EventTarget) nodeList.item(i)).addEventListener("click", clickListener, false);
				}
			}
		};

		engine.getLoadWorker()
				.stateProperty()
				.addListener(stateChangeListener);

		return view;
	}
}
