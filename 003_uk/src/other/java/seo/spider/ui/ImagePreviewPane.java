/*
 * Previews the image whose URL is the label of the selected rows, using an ImageViewer.
 * updateSelection deduplicates the labels. One distinct URL starts an ImageLoadTask on a single
 * named worker, none shows the "none selected" placeholder, and several show a "multiple selected"
 * message. currentUrl holds the last URL submitted, so reselecting the same URL does not reload
 * it; it is reset to empty whenever the viewer shows anything else. ImageLoadTask reads config,
 * placeholderView and LOG directly, which is why they are package-visible.
 */
package seo.spider.ui;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import javafx.scene.Node;
import javafx.scene.text.TextAlignment;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.config.SpiderConfig;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.ui.imageviewer.ImageViewer;
import uk.co.mivotor.seospider.ui.table.PreviewHandler;
import uk.co.mivotor.utils.ui.fx.placeholder.PlaceholderFactory;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.utils.NamedWorker;

public class ImagePreviewPane implements PreviewHandler<FilterDescriptor> {

    /** The logger. **/
    static final Logger LOG = LogManager.getLogger(ImagePreviewPane.class);

    private final NamedWorker loader = new NamedWorker("ImagePreview");
    final ImageViewer placeholderView = new ImageViewer("");

    final SpiderConfig config;
    private String currentUrl = "";


    public ImagePreviewPane(SpiderConfig config) {
        this.config = config;
    }

    @Override
    public final void updateSelection(List<FilterDescriptor> elements) {
        // Duplicates collapse here: rows labelled a, a, b give two URLs and therefore the
        // multiple-selection message, while rows a, a give one URL.
        List<String> uniqueUrls = elements.stream().map(FilterDescriptor::getLabel).distinct().collect(Collectors.toList());

        if (uniqueUrls.size() == 1) {
            String customElement = uniqueUrls.get(0);
            if (!currentUrl.equals(customElement)) {
                // The loading placeholder goes up before the task is submitted, and the task later
                // replaces it with the image or an error.
                placeholderView.setContent(PlaceholderFactory.create(Messages.get("details.images.placeholder.loading")));
                loader.submit(() -> new ImageLoadTask(this, customElement));
                currentUrl = customElement;
            }
        } else if (uniqueUrls.isEmpty()) {
            refresh();
        } else {
            placeholderView.setContent(PlaceholderFactory.create(Messages.get("details.images.placeholder.multipleselected"), TextAlignment.CENTER, "placeholder_text"));
            currentUrl = "";
        }
    }

    /**
     * The counter starts at 2 and the callback runs only once both the viewer's recorded action
     * and the job queued on the loader have counted down, in either order.
     */
    public final void runWhenLoaded(VoidCallback callback) {
        AtomicInteger count = new AtomicInteger(2);
        placeholderView.recordAction(() -> countDown(count, callback));
        loader.submit(() -> countDown(count, callback));
    }

    @Override
    public final void refresh() {
        placeholderView.setContent(PlaceholderFactory.create(FontAwesome.Glyph.IMAGE, Messages.get("details.images.placeholder.noneselected"))
                .build());
        currentUrl = "";
    }

    @Override
    public final Node getNode() {
        return placeholderView.getView();
    }

    @Override
    public final int getPreviewWidth() {
        return 33;
    }

    /**
     * Each call lowers the count by one, and the callback fires when the count reads zero, which
     * is after the second of the two calls.
     */
    private static void countDown(AtomicInteger count, VoidCallback callback) {
        count.getAndDecrement();
        if (count.get() == 0) {
            callback.call();
        }
    }
}
