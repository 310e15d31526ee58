package seo.spider.ui;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import javafx.scene.Node;
import javafx.scene.text.TextAlignment;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.config.SpiderConfig;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.imageviewer.ImageViewer;
import uk.co.mivotor.seospider.ui.table.ListControl;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.bg.fx.controls.Placeholders;
import uk.co.mivotor.utils.utils.CancellableExecutor;

/**
 * Shows a preview of the selected image, loading it through a background task runner.
 */
public class ImagePreviewTab implements ListControl<LinkDetailsModel> {

    final static Logger log = LogManager.getLogger(ImagePreviewTab.class);

    private final CancellableExecutor loader = new CancellableExecutor("ImagePreview");

    final ImageViewer placeholder;
    final SpiderConfig config;
    /**
     * Empty means nothing loaded, forcing the next single-URL selection to load.
     */
    private String currentUrl = "";

    public ImagePreviewTab(final SpiderConfig config) {

        this.placeholder = new ImageViewer("");
        this.config = config;
    }

    /**
     * Given a list of urls, check if they are all the same. If they are, check if we
     * have this url loaded. If we do, don't reload the image, if changed we reload.
     *
     * If there are no elements, the viewer shows the none-selected placeholder; if there
     * are several, it shows a multiple-selection message.
     */
    @Override
    public final void setItems(final List<LinkDetailsModel> records) {
        // Records sharing a title collapse to one URL, so several rows of the same image still
        // count as a single image.
        final var urls = records.stream().map(LinkDetailsModel::getTitle).distinct().toList();
        if (urls.size() == 1) {
            final var currentTitle = urls.getFirst();
            if (!currentUrl.equals(currentTitle)) {
                placeholder.setContent(Placeholders.createSpinner(Messages.translate("details.images.placeholder.loading")));
                loader.execute(() -> new ImageLoadTask(this, currentTitle));
                // Set after submitting, so repeated selection of the same URL does not queue
                // another load.
                currentUrl =  currentTitle;
            }
        } else if (urls.isEmpty()) {
            clear2();
        } else {
            placeholder.setContent(Placeholders.createTextBox(Messages.translate("details.images.placeholder.multipleselected"),
                TextAlignment.CENTER, "placeholder_text"));
            // Reset so reselecting a previously shown single image reloads it.
            currentUrl = "";
        }
    }

    /**
     * Calls the callback once both the viewer's render task and a task queued on the
     * loader have run.
     */
    public final void runWhenLoaded(final Action callback) {
        // Two: one for the viewer's render task and one for the loader queue.
        final var remainingImagesToLoadCount = new AtomicInteger(2);

        Consumer<AtomicInteger> loaded =  (final var t) -> {
            // Decrement and test are one atomic call, so exactly one of the two callbacks sees
            // zero even if both finish together.
            if (t.decrementAndGet() == 0) {
                callback.call();
            }
        };

        placeholder.runRenderTask((Action) () -> loaded.accept(remainingImagesToLoadCount));
        // Queued behind any pending image load, so it runs after earlier submitted loads.
        loader.flush(() -> loaded.accept(remainingImagesToLoadCount));
    }

    @Override
    public final void clear2() {
        placeholder.setContent(Placeholders.createGlyphBox(FontAwesome.Glyph.IMAGE, Messages.translate("details.images.placeholder.noneselected")).getPane());
        currentUrl = "";
    }

    @Override
    public final Node getNode() {
        return placeholder.getView();
    }

    @Override
    public final int size2() {
        return 33;
    }
    
}
