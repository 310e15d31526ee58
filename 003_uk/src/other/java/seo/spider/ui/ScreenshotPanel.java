/*
 * Shows the screenshot of one selected page in an image viewer and lets the user save it to a
 * file. Each new selection cancels the pending load. It then either renders a placeholder
 * explaining why no image is shown, or submits a background task that loads the image for the
 * element resolved through the chosen comparison mode. The property from the viewer is set to true
 * whenever a placeholder settles the selection and to false once a load is submitted.
 */
package seo.spider.ui;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Optional;

import javafx.beans.property.BooleanProperty;
import javafx.scene.Node;
import javafx.scene.image.Image;
import javafx.stage.FileChooser;
import javafx.stage.Window;

import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.config.CrawlerMode;
import seo.spider.config.SpiderCrawlConfig;
import seo.spider.results.CrawlSessionResults;
import seo.spider.results.ScreenshotStore;
import seo.spider.spider.ResponseChecks;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.imageviewer.ImageViewer;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.logging.UserEventLogger;
import uk.co.mivotor.utils.ui.common.WindowUtils;
import uk.co.mivotor.utils.ui.common.placeholder.PlaceholderFactory;
import uk.co.mivotor.utils.ui.dialogs.alerts.ConfirmDialogs;
import uk.co.mivotor.utils.ui.dialogs.files.ExportRequest;
import uk.co.mivotor.utils.ui.dialogs.files.ExportRequests;
import uk.co.mivotor.utils.utils.NamedWorker;

final class ScreenshotPanel implements CrawlDataListener {
    private static final Logger log = LogManager.getLogger(ScreenshotPanel.class);
    /**
     * The same worker is cancelled at the start of each selection and receives every load task.
     */
    private final NamedWorker imageLoader = new NamedWorker("ImageLoadResize");
    final ImageViewer panel;
    private final CrawlSessionResults results;
    private final BooleanProperty ready;
    /**
     * This is the element resolved for the last selection that started a load. Saving reads its
     * owner's stores, and it stays null until the first load.
     */
    private AbstractLink selectedElement;
    Image image;

    public ScreenshotPanel(final CrawlSessionResults results, final String name) {
        this.results = results;
        this.panel = new ImageViewer(name);
        ready = panel.createSaveButtonDisableProperty(this::saveScreenshot);
        showNoneSelectedPlaceholder();
    }

    @Override
    public final void updateSelection(final List<AbstractLink> selection) {
    }

    @Override
    public final void setFinishedCallback(final VoidCallback callback) {
        imageLoader.onFinished(callback);
    }

    @Override
    public final void refresh() {
        showNoneSelectedPlaceholder();
    }

    @Override
    public final Node getNode() {
        return panel.getView();
    }

    @Override
    public final int getPreviewWidth() {
        return 40;
    }

    @Override
    public final void setData(final List<AbstractLink> selection, final CrawlDiffDetail mode) {
        // done records whether a placeholder has already settled the selection; if it stays false,
        // a background load is started below.
        boolean done = false;
        imageLoader.cancel();
        if (selection.isEmpty()) {
            showNoneSelectedPlaceholder();
            done = true;
        } else if (selection.size() > 1) {
            this.panel.runRenderTask(
                    PlaceholderFactory
                            .create(FontAwesome.Glyph.IMAGE, Messages.translate("details.placeholder.multipleselected"))
                            .build());
            done = true;
        } else {
            // A null result means the row has no counterpart under this comparison mode, which
            // gives the url-not-in-crawl placeholder.
            final AbstractLink element = mode.applyComparison(selection.get(0), results);
            if (element==null) {
                this.panel.runRenderTask(
                        PlaceholderFactory
                                .create(FontAwesome.Glyph.IMAGE, Messages.translate("details.placeholder.url_not_in_crawl"))
                                .build());
                done = true;
            } else if (!ResponseChecks.isXmlContent2((PageRecord)element)) {
                if (!RowMatcher.matches(element)) {
                    this.panel.runRenderTask(PlaceholderFactory.create(FontAwesome.Glyph.IMAGE,
                            Messages.translate("details.renderedpage.placeholder.notavailable",
                                    Messages.translate("details.placeholder.urlnotcrawled")))
                            .build());
                    done = true;
                } else {
                    final SpiderCrawlConfig config = element.getOwner().getConfig().getExcludeManager();
                    // Screenshots count as available only when the crawl ran in render mode with
                    // screenshots turned on; for example, render mode with screenshots off shows
                    // the enable-screenshots hint.
                    final boolean available = config.getCrawlerMode() == CrawlerMode.RENDER
                            && config.isScreenshotsEnabled();
                    if (!available) {
                        this.panel.runRenderTask(PlaceholderFactory.create(FontAwesome.Glyph.IMAGE,
                                Messages.translate("details.renderedpage.placeholder.notavailable",
                                        Messages.translate("details.tab.renderedpage.enablescreenshots")))
                                .build());
                        done = true;
                    } else if (!ScreenshotStore.hasScreenshot((PageRecord)element)) {
                        this.panel.runRenderTask(PlaceholderFactory.create(FontAwesome.Glyph.IMAGE,
                                Messages.translate("details.renderedpage.placeholder.notavailable",
                                        Messages.translate(
                                                "details.renderedpage.placeholder.notavailable.internalonly")))
                                .build());
                        done = true;
                    }
                }
            }
        }

        if (!done) {
            // start a new background task
            selectedElement = mode.applyComparison(selection.get(0), results);
            panel.runRenderTask(PlaceholderFactory
                    .create(FontAwesome.Glyph.IMAGE, Messages.translate("details.renderedpage.placeholder.loading")).build());
            imageLoader.submit(() -> new PageImageTask(ScreenshotPanel.this, selectedElement));
            ready.set(false);
        } else {
            ready.set(true);
        }
    }

    private void showNoneSelectedPlaceholder() {
        this.panel
                .runRenderTask(PlaceholderFactory
                        .create(FontAwesome.Glyph.IMAGE,
                                Messages.translate("details.renderedpage.placeholder.noneselected"))
                        .build());
    }

    private void saveScreenshot() {
        final ExportRequest export = ExportRequests.newRequest();
        // The request's default filters are replaced by a single JPG filter, with "screenshot" as
        // the suggested name.
        export.getFilters().clear();
        export.getFilters().add(new FileChooser.ExtensionFilter("JPG File", "*.jpg"));
        export.setDefaultName("screenshot");

        final Window w = WindowUtils.windowOf(panel.getView());
        final Optional<File> result = export.showSaveDialog(w);
        // Cancelling the dialog gives an empty result, and nothing is written.
        if (result.isPresent()) {
            try {
                // XML pages are saved through the owner's PDF store; all other pages are saved by
                // copying the stored screenshot file. When the store gives no file name, nothing
                // is copied and no message is shown.
                if (ResponseChecks.isXmlContent2((PageRecord)selectedElement)) {
                    final File dest = result.get();
                    UserEventLogger.logUserAction(
                            "Save PDF Screenshot of " + selectedElement.getUrl() + ", dst=" + dest);
                    selectedElement.getOwner().getPdfStore().saveTo(selectedElement, dest);
                } else {
                    final File dest = result.get();
                    final File src = selectedElement.getOwner().getScreenshotStore().getFileName(selectedElement);
                    if (src != null) {
                        UserEventLogger.logUserAction("saveScreenshot src=" + src + ", dest=" + dest);
                        FileUtils.copyFile(src, dest);
                    }
                }
            } catch (final IOException e) {
                log.error(() -> "Failed to save screenshot " + e, e);
                ConfirmDialogs.show(w,
                        Messages.translate("details.renderedpage.dialog.savefailed.title"),
                        Messages.translate("details.renderedpage.dialog.savefailed.message", e));
            }
        }
    }

}
