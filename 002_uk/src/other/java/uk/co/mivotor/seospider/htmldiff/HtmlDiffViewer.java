/*
 * Shows a side-by-side diff of two texts inside a JavaFX WebView, placed in the centre of a
 * BorderPane returned by getNode. The constructor starts the resource server and keeps the address
 * of the viewer page. start() creates the WebView, adds its load listener and context menu, then
 * loads that page. When a load succeeds, this object is set on the page's window as "java" and
 * mStarted becomes true. Only then does update() pass the escaped texts and a theme to the page.
 * The page script can call back log, updated and handleCopy through that member.
 */
package uk.co.mivotor.seospider.htmldiff;

import java.io.IOException;
import java.util.function.Supplier;

import javafx.application.Platform;
import javafx.beans.property.StringProperty;
import javafx.concurrent.Worker;
import javafx.scene.Node;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Label;
import javafx.scene.control.MenuItem;
import javafx.scene.control.ToolBar;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.web.WebView;

import netscape.javascript.JSException;
import netscape.javascript.JSObject;

import org.apache.commons.text.StringEscapeUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.id1152718549;

import uk.co.mivotor.util.b.id1986286646;
import uk.co.mivotor.utils.F.id234677204;
import uk.co.mivotor.utils.V.g.b.id406866189;
import uk.co.mivotor.utils.V.k.id247932021;
import uk.co.mivotor.utils.utils.id1248119542;
import uk.co.mivotor.utils.w.id142006137;

public class HtmlDiffViewer {

	private static final Logger LOGGER = LogManager.getLogger(HtmlDiffViewer.class);

	private static final String VIEWER_HTML = "/htmldiff/html_diff.html";

	private static final String WORKER_JS_RESOURCE = "/htmldiff/js/worker.js";
	private static final String DIFF_JS_RESOURCE = "/htmldiff/js/diff.min.js";
	private static final String DIFF2HTML_JS_RESOURCE = "/htmldiff/js/diff2html.min.js";
	private static final String DIFF2HTML_CSS_RESOURCE = "/htmldiff/css/diff2html.min.css";

	private final BorderPane mBorderPane;
	private final Supplier<id1152718549> mSystemLevelConfigSupplier;
	private final String mMainPage;

	/**
	 * Stays null until start() calls lazyLoadWebView, so methods that touch it rely on start()
	 * having run.
	 */
	private WebView mWebView = null;
	private id1986286646 mResourceServer = null;
	/**
	 * Set only by the load listener after a successful page load; update() is a no-op until then.
	 */
	private boolean mStarted = false;
	/**
	 * Callback given to start(); it runs on the first successful load and is then cleared.
	 */
	private Runnable mStartedListener = null;

	/**
	 * The resource server starts here, so the page address is known before start(); if startup
	 * throws IOException, mMainPage is null.
	 */
	public HtmlDiffViewer(Supplier<id1152718549> systemLevelConfigSupplier) {
		mBorderPane = new BorderPane();
		mSystemLevelConfigSupplier = systemLevelConfigSupplier;
		mMainPage = startResourceServer();
	}

	/**
	 * Returns false once the page has loaded, in which case finished is neither stored nor run.
	 */
	public boolean start(Runnable finished) {
		final boolean starting = !mStarted;
		if (starting) {
			mStartedListener = finished;
			lazyLoadWebView();
			loadPage();
		}
		return starting;
	}

	public void stop() {
		stopResourceServer();
	}

	public Node getNode() {
		return mBorderPane;
	}

	/**
	 * Replaces any earlier title bar; both labels grow with Priority.ALWAYS, so they share the
	 * toolbar width.
	 */
	public void setTitles(String left, String right) {
		Label l = new Label(left);
		Label r = new Label(right);

		l.setMaxWidth(Double.MAX_VALUE);
		r.setMaxWidth(Double.MAX_VALUE);
		HBox.setHgrow(l, Priority.ALWAYS);
		HBox.setHgrow(r, Priority.ALWAYS);

		ToolBar titles = new ToolBar(l, r);
		mBorderPane.setTop(titles);
	}

	/**
	 * Same layout as setTitles, but the label texts follow the given properties instead of being
	 * fixed.
	 */
	public void bindTitles(StringProperty left, StringProperty right) {
		Label l = new Label();
		l.textProperty().bind(left);
		Label r = new Label();
		r.textProperty().bind(right);

		l.setMaxWidth(Double.MAX_VALUE);
		r.setMaxWidth(Double.MAX_VALUE);
		HBox.setHgrow(l, Priority.ALWAYS);
		HBox.setHgrow(r, Priority.ALWAYS);

		ToolBar titles = new ToolBar(l, r);
		mBorderPane.setTop(titles);
	}

	/**
	 * The loading placeholder shows until the page calls updated(). escapeEcmaScript keeps a quote
	 * or newline in the content from ending the single-quoted literal, so it's becomes it\'s.
	 */
	public void update(String old, String neu) {
		if (mStarted) {
			displayLoading();
			mWebView.getEngine().executeScript(
					String.format(
							"update('%s', '%s', '%s')",
							StringEscapeUtils.escapeEcmaScript(old),
							StringEscapeUtils.escapeEcmaScript(neu),
							isDarkMode() ? "dark" : "light"
					)
			);
		}
	}

	/**
	 * A change to either property re-renders with both current values, and getValueSafe passes
	 * null as an empty string. The initial call is dropped if the page has not loaded yet.
	 */
	public void updateOnChange(StringProperty oldContentProperty, StringProperty newContentProperty) {
		oldContentProperty.addListener((observable, oldValue, newValue) ->
				update(oldContentProperty.getValueSafe(), newContentProperty.getValueSafe())
		);

		newContentProperty.addListener((observable, oldValue, newValue) ->
				update(oldContentProperty.getValueSafe(), newContentProperty.getValueSafe())
		);

		update(oldContentProperty.getValueSafe(), newContentProperty.getValueSafe());
	}

	public void log(String msg) {
		LOGGER.info(msg);
	}

	/**
	 * Called by the page script through the "java" member once rendering ends, to swap the
	 * placeholder for the WebView.
	 */
	public void updated() {
		displayWebView();
	}

	public void handleCopy(String s) {
		// Defers the hand-off to the FX application thread through Platform.runLater.
		Platform.runLater(() -> id1248119542.id1986286646(s));
	}

	private void loadPage() {
		mWebView.getEngine().load(mMainPage);
	}

	/**
	 * The page's own resources are registered before the viewer page itself, whose returned
	 * address is what loadPage hands to the engine.
	 */
	private String startResourceServer() {
		String page = null;

		mResourceServer = new id1986286646();
		try {
			mResourceServer.id1986286646();

			// Javascript
			mResourceServer.id1986286646(DIFF_JS_RESOURCE);
			mResourceServer.id1986286646(DIFF2HTML_JS_RESOURCE);

			// CSS
			mResourceServer.id1986286646(DIFF2HTML_CSS_RESOURCE);

			// Workers
			mResourceServer.id1986286646(WORKER_JS_RESOURCE);

			page = mResourceServer.id1986286646(VIEWER_HTML);
		} catch (IOException e) {
			LOGGER.warn("Unable for start Resource Server");
		}

		return page;
	}

	private void stopResourceServer() {
		// The null check and reset let stop() run more than once without touching a stopped
		// server.
		if (mResourceServer != null) {
			mResourceServer.id142006137();
			mResourceServer = null;
		}
	}

	private void displayLoading() {
		mBorderPane.setCenter(id406866189.id1986286646(id142006137.id1986286646("general.loading")));
	}

	private void displayWebView() {
		mBorderPane.setCenter(mWebView);
	}

	/**
	 * Reads the theme setting from a fresh config on each call, so each update picks up the
	 * current theme.
	 */
	private boolean isDarkMode() {
		return id247932021.DARK == mSystemLevelConfigSupplier.get().id247932021().id896187477();
	}

	private void lazyLoadWebView() {
		// The WebView is built from a config value and the "html-diff" key, then wired for load
		// events and the copy menu.
		mWebView = uk.co.mivotor.utils.z.id142006137.id1986286646(mSystemLevelConfigSupplier.get().id284993349().id406866189(), "html-diff");
		setupPageLoadedListener();
		initialiseContextMenu();
	}

	private void setupPageLoadedListener() {
		// Fires on every state change of every load, including the reloads started in the catch
		// below.
		mWebView.getEngine().getLoadWorker().stateProperty().addListener((observable, oldValue, newValue) -> {
			if (newValue == Worker.State.SUCCEEDED) {
				try {
					// Expose this viewer to the page script as "java"
					JSObject window = (JSObject) mWebView.getEngine().executeScript("window");
					window.setMember("java", this);
					mStarted = true;
					if (mStartedListener != null) {
						// Cleared after running so later reloads do not call it again.
						mStartedListener.run();
						mStartedListener = null;
					}
				} catch (JSException e) {
					LOGGER.info("Load failure: {}", e.getMessage());
					loadPage();
				}
			}
		});
	}

	private void initialiseContextMenu() {
		ContextMenu contextMenu = new ContextMenu();
		String copyId = "context.menu.copy";
		String copyText = id142006137.id1986286646(copyId);
		MenuItem copy = new MenuItem(copyText);
		// Passes the menu text to id234677204, then runs the page's copy() function.
		copy.setOnAction(actionEvent -> {
			id234677204.id1986286646(copyText);
			mWebView.getEngine().executeScript("copy()");
		});

		contextMenu.getItems().add(copy);

		// Shows the custom menu at the pointer position and consumes the request event.
		mWebView.setOnContextMenuRequested(event -> {
			contextMenu.show(mWebView, event.getScreenX(), event.getScreenY());
			event.consume();
		});

		mWebView.addEventFilter(MouseEvent.MOUSE_CLICKED, event -> {
			// Any click other than the right button closes an open menu.
			if (contextMenu.isShowing() && event.getButton() != MouseButton.SECONDARY) {
				contextMenu.hide();
			}
		});
	}

}
