/*
 * Shows a searchable settings dialog that edits the open crawl's spider configuration and writes
 * the edits back on apply. It implements CrawlViewApi and binds itself to the crawl state model,
 * but ignores most view calls. setFilter stores the crawl event later used to build the menu, and
 * reset undoes a crawl clear. Each show builds a fresh CrawlConfigContext whose callback is
 * clearCrawl, so dialog entries can clear crawl data. The button handler then calls restoreCrawl,
 * which resets the session if that happened.
 */
package uk.co.mivotor.seospider.ui.crawl_config;

import javafx.scene.control.ButtonType;
import javafx.stage.Window;

import javax.annotation.Nullable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SegmentInfo;
import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.results.CrawlSessionResults;
import seo.spider.ui.CrawlEvent;
import seo.spider.ui.CrawlStatus;
import seo.spider.ui.CrawlViewApi;
import seo.spider.ui.MainWindowController;
import seo.spider.ui.ResultsState;
import seo.spider.ui.CrawlStatus2;
import seo.spider.ui.menu.ConfigMenuBuilder;
import seo.spider.ui.menu.MenuFactory;
import seo.spider.ui.state.CrawlStateModel;

import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.configchange.ConfigChangeDispatcher;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.ui.JavaFxIds;
import uk.co.mivotor.utils.ui.dialog.alerts.ConfirmDialog;
import uk.co.mivotor.utils.theme.Theme;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.settings.DialogPlacement;
import uk.co.mivotor.utils.settings.SearchableSettingsDialog;
import uk.co.mivotor.utils.utils.AppDirs;

/**
 * Editing spider configuration directly on active crawl.
 */
public final class CrawlConfigWindow implements CrawlViewApi {

	private static final Logger LOG = LogManager.getLogger(CrawlConfigWindow.class);

	private final Window window;
	private final SpiderConfig config;
	private final CrawlSessionResults spiderConfig;
	private final MainWindowController crawlController;
	private final ApiManager apiManager;
	private final ResultsState state;
	private final ConfigChangeDispatcher dispatcher;
	private final SearchableSettingsDialog dialog;
	private final DialogPlacement placement;
	/**
	 * Last event passed to setFilter; it is null until then and is handed to MenuFactory at each
	 * show.
	 */
	private CrawlEvent crawlEvent;
	private CrawlConfigContext context;
	/**
	 * True from a successful clearCrawl until restoreCrawl resets the session, so each clear leads
	 * to at most one session reset.
	 */
	private boolean crawlCleared;

	public CrawlConfigWindow(Window window,
			CrawlSessionResults spiderConfig,
			MainWindowController crawlController,
			CrawlStateModel state,
			ApiManager apiManager,
			ConfigChangeDispatcher dispatcher) {
		this.window = window;
		this.spiderConfig = spiderConfig;
		this.config = spiderConfig.getSpiderConfig();
		this.crawlController = crawlController;
		this.state = state;
		this.apiManager = apiManager;
		this.dispatcher = dispatcher;
		crawlEvent = null;
		crawlCleared = false;
		dialog = new SearchableSettingsDialog(Messages.translate("config.crawl"), JavaFxIds.fromUserFacingString(Messages.translate("configuration.spider.crawl.title")), null);
		// Passed to showWithSearch as the dialog's placement.
		placement = new WindowBoundsStore(config.getInternalUrlSettings());
		this.state.bind(this);
	}

	public Window getWindow() {
		return window;
	}

	public AppDirs getConfig() {
		return spiderConfig.getSettings();
	}

	public Theme getTheme() {
		return config.getExcludeConfig().getDisplayConfig().getTheme();
	}

	public Double getScale() {
		return config.getExcludeConfig().getDisplayConfig().getAccent();
	}

	public void show(@Nullable String search) {
		// A new context is made for each show, so a reopened dialog starts from the config's
		// current state rather than from edits left over from an earlier opening.
		context = new CrawlConfigContext(spiderConfig, state, this::clearCrawl);
		// Items are rebuilt on every show; without clearing, entries from earlier shows would be
		// added a second time.
		dialog.clearItems();

		ConfigMenuBuilder menu = MenuFactory.create(crawlEvent, this, state, apiManager);
		menu.createApiEntries(dialog, context, crawlController).forEach(dialog::addItem);
		// Closing disables the exclude config, and both button paths below enable it again.
		dialog.setCloseCallback(() -> config.getExcludeConfig().setEnabled(false));
		dialog.setButtonHandler(button -> {
			// Cancel only saves the exclude config and leaves the persistable state untouched. Any
			// other button applies the edits: the dispatcher hears of the filter change while the
			// config still holds the old state, then the edited state is copied into the config,
			// the exclude config is reset and listeners are notified with the window.
			if (button == ButtonType.CANCEL) {
				config.getExcludeConfig().save();
			} else {
				dispatcher.filterChanged(config, context.getPersistableState());
				context.getConfig().setPersistableState(new SpiderConfigPersistableState(context.getPersistableState()));
				config.getExcludeConfig().reset();
				dispatcher.notifyChanged(config, window);
			}
			config.getExcludeConfig().setEnabled(true);
			// Whichever button was pressed, a crawl cleared during editing has its session reset.
			restoreCrawl();
		});
		// The supplier lets the dialog ask the dispatcher whether the edited state can be applied.
		// commitAll runs once showWithSearch returns.
		dialog.showWithSearch(window, placement, search, () -> dispatcher.canApplyAll(window, config, context.getPersistableState()));
		dispatcher.commitAll();
	}

	@Override
	public void setDataSource(CrawlStatus2 status) {
		// ignore statuses, wait for action
	}

	@Override
	public void clear() {
		// ignore statuses, wait for action
	}

	@Override
	public void refresh() {
		// ignore statuses, wait for action
	}

	@Override
	public void setCallback(Action action) {
		// Runs the action at once instead of storing it.
		action.call();
	}

	@Override
	public void reset() {
		restoreCrawl();
	}

	@Override
	public void export() {
		// ignore statuses, wait for action
	}

	@Override
	public void setFilter(CrawlEvent event) {
		crawlEvent = event;
	}

	@Override
	public void update() {
		// ignore statuses, wait for action
	}

	@Override
	public void setSegment(SegmentInfo segmentInfo) {
		// ignore statuses, wait for action
	}

	private void clearCrawl() {
		CrawlStatus current = state.getStatus();
		// Clearing is allowed only when the crawl is paused or complete. In any other status the
		// request is logged and dropped.
		if (current != CrawlStatus.PAUSED && current != CrawlStatus.CRAWL_COMPLETE) {
			LOG.info("Clear crawl from config window ignored in state {}", current);
			return;
		}
		boolean confirmed = true;
		// When the state is selected, the user must answer Yes. Choosing No, or an empty result
		// from the confirm dialog, leaves confirmed false.
		if (state.isSelected()) {
			confirmed = ConfirmDialog.show(dialog.getWindow(),
							Messages.translate("configuration.readonly.clear_crawl.title"),
							Messages.translate("configuration.readonly.clear_crawl.unsaved_data.message"),
							ButtonType.YES, ButtonType.NO)
					.filter(ButtonType.YES::equals)
					.isPresent();
		}
		if (!confirmed) {
			LOG.info("Clear crawl from config window declined");
			return;
		}
		LOG.info("Clearing crawl from config window");
		crawlCleared = true;
		crawlController.setWindow(dialog.getWindow());
		crawlController.getPageTable().clearCrawlData();
	}

	private void restoreCrawl() {
		if (crawlCleared) {
			// The flag is lowered before resetSession, so a later reset or button press does not
			// reset the session again.
			crawlCleared = false;
			crawlController.getPageTable().resetSession();
		}
	}
}
