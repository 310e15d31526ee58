/*
 * Holds a JavaFX menu with start, stop and configure items whose actions call the main window
 * controller or the configuration display. The TabContent callbacks switch which items are
 * enabled: getNode3 sets the initial state, setDataSource the state during a crawl event, and
 * clear2 restores the idle state and the stop label. Every item action is deferred through
 * Platform.runLater.
 */
package seo.spider.ui.menu;

import java.util.Objects;

import javafx.application.Platform;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SeparatorMenuItem;

import seo.spider.config.SegmentInfo;
import seo.spider.ui.MainWindowController;
import seo.spider.ui.TabContent;
import seo.spider.ui.UiModeConfig;
import seo.spider.ui.UiStateEvent;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.logging.Logger2;
import uk.co.mivotor.utils.ui.CssIds;
import uk.co.mivotor.utils.config.section.MessageSink;
import uk.co.mivotor.utils.functions.VoidCallback;

/** The Crawl Analysis menu containing start/stop actions and analysis configuration. */
public final class CrawlAnalysisMenu implements TabContent {

	private final Menu menu;
	private final MenuItem startItem;
	private final MenuItem stopItem;
	private final MenuItem configureItem;
	private MessageSink configurationDisplay;

	/**
	 * Creates the Crawl Analysis menu and wires its items to the given controller.
	 *
	 * @param mainWindowController the main window controller that handles refresh and clear actions
	 */
	public CrawlAnalysisMenu(final MainWindowController mainWindowController) {
		menu = new Menu(Messages.get("menu.crawlanalysis.title"));
		menu.setId(CssIds.toId(menu.getText()));

		startItem = createMenuItem(Messages.get("menu.crawlanalysis.start"), () -> {
			logAction("Start");
			mainWindowController.onRefresh();
		});

		stopItem = createMenuItem(Messages.get("menu.crawlanalysis.stop"), () -> {
			// read through a local reference, as the final field is still being assigned here
			final CrawlAnalysisMenu self = this;
			logAction("Stop");
			mainWindowController.onClear();
			// Relabelled and disabled so it cannot be chosen again until clear2 resets both.
			self.stopItem.setText(Messages.get("menu.crawlanalysis.stopping"));
			self.stopItem.setDisable(true);
		});

		// setConfigurationDisplay must have been called before this item is chosen, or
		// showConfiguration throws.
		configureItem = createMenuItem(Messages.get("menu.crawlanalysis.configure"), this::showConfiguration);

		menu.getItems().addAll(startItem, stopItem, new SeparatorMenuItem(), configureItem);

		// Sets the initial enabled state, in which only configure is available.
		getNode3();
	}

	/** Returns the underlying Menu node. */
	public Menu getMenu() {
		return menu;
	}

	/** Sets the display used for crawl analysis configuration. */
	public void setConfigurationDisplay(final MessageSink display) {
		this.configurationDisplay = display;
	}

	@Override
	public void setDataSource(final UiStateEvent stateEvent) {
		// Start and configure are locked for any state event; stop is enabled only while the state
		// is ANALYSING_CRAWL.
		startItem.setDisable(true);
		stopItem.setDisable(stateEvent != UiStateEvent.ANALYSING_CRAWL);
		configureItem.setDisable(true);
	}

	@Override
	public void clear2() {
		startItem.setDisable(false);
		stopItem.setDisable(true);
		stopItem.setText(Messages.get("menu.crawlanalysis.stop"));
		configureItem.setDisable(false);
	}

	@Override
	public void refresh() {
	}

	@Override
	public void setCallback(final VoidCallback callback) {
		// The callback runs at once, on the calling thread.
		callback.call();
	}

	@Override
	public void getNode3() {
		startItem.setDisable(true);
		stopItem.setDisable(true);
		configureItem.setDisable(false);
	}

	@Override
	public void export() {
	}

	@Override
	public void setFilter(final UiModeConfig modeConfig) {
		// Only visibility follows the UI mode; item enabled states are left as they are.
		menu.setVisible(modeConfig.getShowCrawlAnalysis());
	}

	@Override
	public void update() {
	}

	@Override
	public void setSegment(final SegmentInfo info) {
	}

	private void showConfiguration() {
		logAction("Configuration");
		// requireNonNull throws NullPointerException if no display has been set.
		Objects.requireNonNull(configurationDisplay).show(CssIds.toId(Messages.get("configuration.crawl_analysis.title")));
	}

	private static void logAction(final String action) {
		Logger2.log("Crawl Analysis->" + action);
	}

	private static MenuItem createMenuItem(final String label, final VoidCallback callback) {
		final MenuItem menuItem = new MenuItem(label);
		menuItem.setId(CssIds.toId(label));
		// runLater queues the callback to run later on the JavaFX application thread instead of
		// inside the event handler.
		menuItem.setOnAction(event -> Platform.runLater(callback::call));
		return menuItem;
	}
}
