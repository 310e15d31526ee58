/*
 * Preview pane that shows a rendered-page screenshot for a single selected item and lets the user
 * save it. setData cancels any pending image load, goes through a chain of checks that each put a
 * glyph placeholder in the ImageViewer, and, when none applies, stores selectedItem and queues a
 * PageImageTask on imageExecutor. The busy property turns the viewer's save button off whenever a
 * placeholder is shown. exportScreenshot later reads selectedItem to decide whether to write or
 * copy the file.
 */
package seo.spider.ui;

import static org.controlsfx.glyphfont.FontAwesome.Glyph.IMAGE;
import static seo.spider.spider.ResponseChecks.isXmlContent2;
import static uk.co.mivotor.utils.ui.dialog.alerts.AlertDialogs.showAndWait;
import static uk.co.mivotor.utils.bg.fx.FxThreads.findOwnerWindow;
import static uk.co.mivotor.utils.bg.fx.controls.Placeholders.createGlyphBox;

import java.io.IOException;
import java.util.List;

import javafx.beans.property.BooleanProperty;
import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.image.Image;
import javafx.stage.FileChooser;

import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.CrawlerMode;
import seo.spider.results.CrawlSessionResults;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.imageviewer.ImageViewer;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.bg.filedialog.FileChooserFactory;
import uk.co.mivotor.utils.utils.CancellableExecutor;

final class ScreenshotPane implements CrawlDataListener {

	private static final Logger LOG = LogManager.getLogger(ScreenshotPane.class);
	/**
	 * Static, so every pane reports its export events under the same tracker name.
	 */
	private static final AnalyticsTracker exportTask = new AnalyticsTracker("Screenshot Preview Pane");

	/**
	 * One executor per pane; setData cancels its current work before it queues a new load.
	 */
	private final CancellableExecutor imageExecutor = new CancellableExecutor("ImageLoadResize");
	final ImageViewer previewPane;

	private final CrawlSessionResults results;
	/**
	 * Disable flag for the viewer's save button, whose action is exportScreenshot; true turns
	 * saving off.
	 */
	private final BooleanProperty busy;

	private AbstractLink selectedItem;
	Image image;

	public ScreenshotPane(CrawlSessionResults results, String key) {
		this.results = results;

		this.previewPane = new ImageViewer(key);
		this.busy = previewPane.createSaveButtonDisableProperty(this::exportScreenshot);

		showNoneSelected();
	}

	@Override
	public final void setItems(List<AbstractLink> items) { }

	@Override
	public final void setCallback(Action action) {
		// Passes the action to the executor's flush, wrapped as a call to action.call.
		imageExecutor.flush(action::call);
	}

	@Override
	public final void clear2() {
		showNoneSelected();
	}

	@Override
	public final Node getNode() { return previewPane.getView(); }

	@Override
	public final int size2() { return 40; }

	@Override
	public final void setData(List<AbstractLink> items, DiffSide diffSide) {
		// Stops any image load that is still running, so a slow earlier load cannot overwrite the
		// new selection.
		imageExecutor.cancel();

		boolean showingPlaceholder = false;

		if (items.isEmpty()) {
			showingPlaceholder = true;
			showNoneSelected();
		} else if (items.size() > 1) {
			showingPlaceholder = true;
			previewPane.setContent(createGlyphBox(IMAGE, Messages.translate("details.placeholder.multipleselected")).getPane());
		} else {
			// The diff side maps the selected row to the record to preview; null means the URL is
			// missing from that side's crawl.
			var item = diffSide.resolve(items.get(0), results);
			if (item == null) {
				showingPlaceholder = true;
				previewPane.setContent(createGlyphBox(IMAGE,Messages.translate("details.placeholder.url_not_in_crawl")).getPane());
			} else if (isXmlContent2(item)) {
				// A PDF skips the crawl, render-mode and internal checks and goes straight
				// to loading.
				showingPlaceholder = false;
			} else if (!RowMatcher.matches(item)) {
				showingPlaceholder = true;
				previewPane.setContent(createGlyphBox(IMAGE, notAvailableMessage("details.placeholder.urlnotcrawled")).getPane());
			} else {
				var selected = item;

				var config = selected.getOwner().getConfig().getCrawlConfig();
				// A placeholder is kept if the owning crawl did not run in render mode or did not
				// allow screenshots; either condition alone is enough.
				showingPlaceholder = config.getCrawlerMode() != CrawlerMode.RENDER || !config.getAllowRenderScreenShots();
				if (showingPlaceholder) {
					previewPane.setContent(createGlyphBox(IMAGE, notAvailableMessage("details.tab.renderedpage.enablescreenshots")).getPane());
				} else {
					// Reached only in render mode with screenshots allowed, and then only internal
					// URLs get a preview. For example, an external page in such a crawl gets the
					// internal-only text.
					showingPlaceholder = !selected.isInternal();
					if (showingPlaceholder) {
						previewPane.setContent(createGlyphBox(IMAGE, notAvailableMessage("details.renderedpage.placeholder.notavailable.internalonly")).getPane());
					}
				}
			}
		}

		if (!showingPlaceholder) {
			// The row is resolved again and kept in selectedItem, which exportScreenshot reads
			// later.
			selectedItem = diffSide.resolve(items.get(0), results);

			previewPane.setContent(createGlyphBox(IMAGE, Messages.translate("details.renderedpage.placeholder.loading")).getPane());
			// The task is given this pane and the resolved item; the loading glyph stays until the
			// image replaces it.
			imageExecutor.execute(() -> new PageImageTask(this, selectedItem));
			// Saving is turned on as soon as a load starts.
			busy.set(false);
		} else {
			// nothing to export while a placeholder is shown
			busy.set(true);
		}
	}


	private void showNoneSelected() {
		previewPane.setContent(createGlyphBox(IMAGE, Messages.translate("details.renderedpage.placeholder.noneselected")).getPane());
	}

	/**
	 * Puts the translated reason inside the general "not available" message.
	 */
	private static String notAvailableMessage(String reason) {
		return Messages.translate("details.renderedpage.placeholder.notavailable", Messages.translate(reason));
	}

	/**
	 * Offers only a .jpg filter with "screenshot" as the starting name. Nothing happens if the
	 * dialog returns no file. An IOException while saving is logged and shown in a modal alert
	 * with no buttons passed.
	 */
	private void exportScreenshot() {
		exportTask.track("Export");
		var jpgFilter = new FileChooser.ExtensionFilter("JPG File", "*.jpg");
		var dialog = FileChooserFactory.create();
		dialog.getExtensionFilters().clear();
		dialog.getExtensionFilters().add(jpgFilter);
		dialog.setInitialFileName("screenshot");

		var window = findOwnerWindow(previewPane.getView());
		var file = dialog.showOpenDialog(window);
		if (file.isPresent()) {
			try {
				// A PDF is rendered straight to the file by the PDF renderer; other content
				// renders to a file that is then copied.
				if (isXmlContent2(selectedItem)) {
					var target = file.get();

					exportTask.track("Save PDF");
					LOG.info(() -> "Saving PDF screenshot of %s to %s".formatted(selectedItem.getUrl(), target));
					selectedItem.getOwner().getCacheStore().saveScreenshot(selectedItem, target);
				} else {
					var target = file.get();

					exportTask.track("Save HTML");
					var source = selectedItem.getOwner().getPathStore().getScreenshotFile(selectedItem);
					// A missing screenshot file means nothing is copied and no message is shown.
					if (source != null) {
						LOG.info(() -> "Saving HTML screenshot of %s to %s".formatted(source, target));
						FileUtils.copyFile(source, target);
					}
				}
			} catch (IOException e) {
				LOG.error(() -> "Failed to save screenshot " + e, e);
				showAndWait(window, Messages.translate("details.renderedpage.dialog.savefailed.title"), Messages.translate("details.renderedpage.dialog.savefailed.message", e), new ButtonType[0]);
			}
		}
	}

}
