/*
 * Adapter that drives one JavaFX WebView. Node-level calls such as sizing, id, style and event
 * filters go to the view, while page calls such as loading, scripting, user agent, stylesheet,
 * document and location go to its WebEngine. The constructor is package-private, so code outside
 * the package gets instances from HtmlViewFactory. forwardEventsTo can link two such views so
 * input on one is replayed on the other, and dispose2 unloads the page.
 */
package uk.co.mivotor.utils.browser;

import javafx.beans.value.ChangeListener;
import javafx.concurrent.Worker;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.event.EventType;
import javafx.geometry.Point2D;
import javafx.scene.Node;
import javafx.scene.input.ContextMenuEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.web.WebView;

import org.w3c.dom.Document;

import uk.co.mivotor.utils.ace_editor.AceEditor;

public final class WebViewEmbeddedBrowser implements HtmlView {
	private final WebView webView;

	WebViewEmbeddedBrowser(WebView webView) {
		this.webView = webView;
	}

	@Override
	public Node getNode() {
		return webView;
	}

	@Override
	public void setId(String id) {
		webView.setId(id);
	}

	@Override
	public void setUserData(AceEditor editor) {
		webView.setUserData(editor);
	}

	@Override
	public <T extends Event> void addEventFilter(EventType<T> eventType, EventHandler<? super T> eventFilter) {
		webView.addEventFilter(eventType, eventFilter);
	}

	@Override
	public void setPrefWidth(double width) {
		webView.setPrefWidth(width);
	}

	@Override
	public void setPrefHeight(double height) {
		webView.setPrefHeight(height);
	}

	@Override
	public void setPrefSize(double width, double height) {
		webView.setPrefSize(width, height);
	}

	@Override
	public void addLoadStateListener(ChangeListener<? super Worker.State> listener) {
		// Listens to the engine's load worker, so the listener sees a state change for each load2
		// or loadContent2 call.
		webView.getEngine().getLoadWorker().stateProperty().addListener(listener);

	}

	@Override
	public Object executeScript2(String script) {
		// Runs the script in the currently loaded page; the engine converts the result to a Java
		// value such as a String, a Number or a JSObject.
		return webView.getEngine().executeScript(script);
	}

	@Override
	public void addHeightListener(ChangeListener<? super Number> listener) {
		webView.heightProperty().addListener(listener);
	}

	@Override
	public void addWidthListener(ChangeListener<? super Number> listener) {
		webView.widthProperty().addListener(listener);
	}

	@Override
	public void load2(String url) {
		webView.getEngine().load(url);
	}

	@Override
	public void loadContent2(String content) {
		webView.getEngine().loadContent(content);
	}

	@Override
	public void loadContentWithType(String content, String contentType) {
		webView.getEngine().loadContent(content, contentType);
	}

	@Override
	public void setOnContextMenuRequested(EventHandler<? super ContextMenuEvent> handler) {
		webView.setOnContextMenuRequested(handler);
	}

	@Override
	public void setContextMenuEnabled(boolean enabled) {
		webView.setContextMenuEnabled(enabled);
	}

	@Override
	public void setUserStyleSheet(String url) {
		webView.getEngine().setUserStyleSheetLocation(url);
	}

	@Override
	public Document getDocument2() {
		return webView.getEngine().getDocument();
	}

	@Override
	public void setUserAgent2(String ua) {
		webView.getEngine().setUserAgent(ua);
	}

	@Override
	public void addLocationListener(ChangeListener<? super String> listener) {
		webView.getEngine().locationProperty().addListener(listener);
	}

	@Override
	public String getLocation2() {
		return webView.getEngine().getLocation();
	}

	@Override
	public void setMouseTransparent(boolean transparent) {
		webView.setMouseTransparent(transparent);
	}

	@Override
	public void setStyle2(String style) {
		webView.setStyle(style);
	}

	@Override
	public void forwardEventsTo(HtmlView other, EventSyncState sync) {
		// Only another WebView-backed view can be a target; for anything else no handler is added.
		if (other instanceof WebViewEmbeddedBrowser otherWebView) {

			// Re-fires every event on the other view; the busy flag stops events bouncing back
			webView.addEventHandler(Event.ANY, e -> {
				// Set while an event is being re-fired; fireEvent dispatches synchronously, so a
				// handler on the other view mirroring back sees the flag and returns.
				if (sync.getBusy().get()) return;

				synchronized (sync.getLock()) {
					sync.getBusy().set(true);
					try {
					if (e instanceof MouseEvent me) {

						Point2D src = webView.localToScreen(0, 0);
						Point2D dst = otherWebView.webView.localToScreen(0, 0);

						// This is the offset between the two views' top-left corners on screen.
						// With this view at (100, 200) and the other at (500, 200), dx is 400 and
						// dy is 0, so the screen point (150, 230) becomes (550, 230), while local
						// x and y stay the same.
						double dx = dst.getX() - src.getX();
						double dy = dst.getY() - src.getY();

						MouseEvent forwarded = new MouseEvent(
							otherWebView.webView,
							otherWebView.webView,
							me.getEventType(),
							me.getX(),
							me.getY(),
							me.getScreenX() + dx,
							me.getScreenY() + dy,
							me.getButton(),
							me.getClickCount(),
							me.isShiftDown(),
							me.isControlDown(),
							me.isAltDown(),
							me.isMetaDown(),
							me.isPrimaryButtonDown(),
							me.isMiddleButtonDown(),
							me.isSecondaryButtonDown(),
							me.isSynthesized(),
							me.isPopupTrigger(),
							me.isStillSincePress(),
							null
						);

						otherWebView.webView.fireEvent(forwarded);
					} else {
						// copyFor retargets the event to the other view and leaves its other
						// fields unchanged.
						otherWebView.webView.fireEvent(e.copyFor(otherWebView.webView, otherWebView.webView));
					}
					} finally {
						// Cleared in finally so that an exception while firing does not leave
						// forwarding switched off.
						sync.getBusy().set(false);
					}
				}
			});
		}
	}

	@Override
	public void dispose2() {
		// WebEngine.dispose is not public in the JavaFX that the build uses: the page is unloaded.
		webView.getEngine().load(null);
	}

}
