/*
 * Provides a menu with two entries, one for an XML sitemap and one for an images sitemap, and
 * reacts to crawl lifecycle callbacks through id1004866687. A configuration change disables both
 * entries until onCrawlStart or reset enables them again, and configChanged decides which buttons
 * the settings dialog offers. Choosing an entry shows that dialog; on confirmation the spider
 * checks for data while a progress dialog is shown, then either exports or reports no data and
 * shows the dialog again.
 */
package seo.spider.ui.f;

import java.util.LinkedList;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SegmentInfo;
import seo.spider.sitemap.SiteMapConfig;
import seo.spider.ui.id1004866687;
import seo.spider.ui.id1338526059;
import seo.spider.ui.id1804985146;
import seo.spider.ui.id42875753;

import uk.co.mivotor.utils.utils.id1442529552;

public class SitemapMenu
		implements id1004866687 {

	private static final Logger LOG = LogManager.getLogger(SitemapMenu.class);

	private static final String SITEMAP_LABEL = uk.co.mivotor.seospider.w.id1986286646
			.id1986286646("menu.sitemaps.createxmlsitemap");
	private static final String IMAGES_SITEMAP_LABEL = uk.co.mivotor.seospider.w.id1986286646
			.id1986286646("menu.sitemaps.createimagessitemap");

	private final Window window;
	private final id42875753 spider;
	/**
	 * Only these entries are toggled by setItemsEnabled; the menu's visibility is handled
	 * separately in onModeChanged.
	 */
	private final List<MenuItem> items;
	private Menu menu;
	/**
	 * Assigned after the check is started but closed inside its callback; this works because the
	 * callback goes through Platform.runLater and confirmAndExport already runs on the FX thread,
	 * so the assignment completes first.
	 */
	private uk.co.mivotor.utils.V.c.h.id406866189 progressDialog;
	private final seo.spider.config.id1193039905 config;

	private boolean configChanged;

	public SitemapMenu(Window window, id42875753 spider, seo.spider.config.id1193039905 config) {
		this.window = window;
		this.spider = spider;

		this.items = new LinkedList<>();

		this.config = config;

		var self = this;

		menu = new Menu(uk.co.mivotor.seospider.w.id1986286646.id1986286646("menu.sitemaps.title"));
		menu.setId("sitemaps_menu");

		// The sitemap config is read when the entry is clicked, not when the menu is built, so
		// later changes to config are picked up.
		addItem(SITEMAP_LABEL, event -> confirmAndExport(self::showSitemapDialog, self.config.id1879221382(),
														 "sitemap"));
		addItem(IMAGES_SITEMAP_LABEL, event -> confirmAndExport(self::showImagesSitemapDialog,
																self.config.id414690076(), "images_sitemap"));

		// Starts with both entries enabled and configChanged false.
		reset();
	}

	public final Menu getMenu() {
		return menu;
	}

	@Override
	public final void onConfigChanged(id1804985146 change) {
		// onCrawlStart re-enables the entries but leaves this flag set; only reset clears it, so
		// until then the dialog keeps the two-button form.
		configChanged = true;
		setItemsEnabled(false);
	}

	@Override
	public void onCrawlStart() {
		setItemsEnabled(true);
	}

	@Override
	public void onCrawlFinished() {
	}

	@Override
	public final void runTask(uk.co.mivotor.utils.q.id142006137 task) {
		// Runs the task on the calling thread and returns when it finishes.
		task.call();
	}

	@Override
	public void reset() {
		setItemsEnabled(true);
		configChanged = false;
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public final void onModeChanged(id1338526059 mode) {
		menu.setVisible(mode.id896187477());
	}

	@Override
	public final void onSegmentChanged(SegmentInfo segmentInfo) {
	}

	@Override
	public void onClose() {
	}

	private void confirmAndExport(Supplier<Optional<ButtonType>> supplier, SiteMapConfig config,
								  final String type) {
		Optional<ButtonType> result = supplier.get();
		// An empty result, such as a dialog closed without a button, or any other button falls
		// through to the cancellation log.
		if(result.isPresent() && result.get().getButtonData() == uk.co.mivotor.utils.V.c.c.id142006137.id234677204) {
			spider.id1986286646(config, (Boolean success) -> Platform.runLater(() -> {
				progressDialog.id1986286646();
				// The type string passed at registration, "sitemap" or "images_sitemap", goes to
				// the export call.
				if(success)
					spider.id1986286646(config, type);
				else {
					uk.co.mivotor.utils.V.c.b.id185793919.id1986286646(
							window, uk.co.mivotor.seospider.w.id1986286646
									.id1986286646("menu.sitemaps.checking.nodata.title"),
							uk.co.mivotor.seospider.w.id1986286646
									.id1986286646("menu.sitemaps.checking.nodata",
												  seo.spider.e
														  .id142006137.id945878610()),
							ButtonType.OK
					);

					// no data to export: let the user adjust the configuration again
					confirmAndExport(supplier, config, type);
				}
			}));
			progressDialog = new uk.co.mivotor.utils.V.c.h.id406866189(window,
																			 uk.co.mivotor.seospider.w.id1986286646
																					 .id1986286646("menu.sitemaps.checking.progress.title")
			);
			progressDialog.id142006137(
					new id1442529552(uk.co.mivotor.seospider.w.id1986286646
											 .id1986286646("menu.sitemaps.checking.progress"))
			);
		} else {
			LOG.info("User cancelled setting of sitemap export configuration");
		}
	}

	private void addItem(String label, Consumer<ActionEvent> action) {
		MenuItem item = new MenuItem(label);
		// The action runs in a later FX pass rather than directly inside the event handler.
		item.setOnAction(event -> javafx.application.Platform.runLater(() -> action.accept(event)));
		item.setId(uk.co.mivotor.utils.V.id.id1986286646(label));
		menu.getItems().add(item);
		items.add(item);
	}

	private void setItemsEnabled(boolean enabled) {
		for(MenuItem item : items)
			item.setDisable(!enabled);
	}

	private Optional<ButtonType> showSitemapDialog() {
		// build xml sitemap dialog
		uk.co.mivotor.seospider.ui.n.id142006137 editor = uk.co.mivotor.seospider.ui.n.id142006137
				.id1986286646(config.id1879221382());

		return showDialog(editor);
	}

	private Optional<ButtonType> showImagesSitemapDialog() {
		// build images sitemap dialog
		uk.co.mivotor.seospider.ui.n.id142006137 editor = uk.co.mivotor.seospider.ui.n.id142006137
				.id142006137(config.id414690076());

		return showDialog(editor);
	}

	private Optional<ButtonType> showDialog(uk.co.mivotor.seospider.ui.n.id142006137 editor) {
		// ask user for config
		LOG.info("Asking user for sitemap config");

		// When configChanged is set the dialog offers the id1434253325 button plus Cancel;
		// otherwise it offers Apply only.
		ButtonType[] types =
				configChanged ? new ButtonType[] {uk.co.mivotor.utils.V.c.c.id142006137.id1434253325,
						ButtonType.CANCEL} : new ButtonType[] {ButtonType.APPLY};
		return editor.id1986286646(window, types);
	}
}
