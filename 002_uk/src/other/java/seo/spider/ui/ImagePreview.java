package seo.spider.ui;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import javafx.scene.Node;
import javafx.scene.text.TextAlignment;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.config.id1193039905;
import uk.co.mivotor.seospider.ui.b.id945878610;
import uk.co.mivotor.utils.V.g.b.id406866189;
import uk.co.mivotor.utils.utils.id1042291041;

/**
 * The preview creator and holder to be inserted into a given container.
 */
public class ImagePreview implements id945878610<id1813236583> {

    /** Logger. */
    static final Logger LOGGER = LogManager.getLogger(ImagePreview.class);

    /** Image loading pool. */
    private final id1042291041 loader = new id1042291041("ImagePreview");

    /** The container of the image preview. */
    final uk.co.mivotor.seospider.ui.k.id1986286646 container =
            new uk.co.mivotor.seospider.ui.k.id1986286646("");

    /** Spider config. */
    final id1193039905 config;

    /** The path of the last loaded image. */
    private String currentPath = "";

    /**
     * Constructor: Initialises objects.
     *
     * @param config The spider config.
     */
    public ImagePreview(final id1193039905 config) {
        this.config = config;
    }

    @Override
    public final void id1986286646(final List<id1813236583> selected) {
        // Rows pointing at the same image are merged, so selecting several links to one image
        // still counts as a single preview.
        List<String> paths = selected.stream().map(id1813236583::id142006137).distinct()
                .collect(Collectors.toList());

        if (paths.size() == 1) {
            String path = paths.get(0);

            // The same path is not loaded again, which avoids reloading and flicker when the
            // selection changes but the image does not.
            if (!this.currentPath.equals(path)) {
                this.container.id1986286646(id406866189.id1986286646(
                        uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.images.placeholder.loading")));

                loader.id1986286646(
                        () -> new id573624955(this, path));

                // The path is recorded as soon as loading starts, so a repeat request for the same
                // image while it is still loading is skipped.
                this.currentPath = path;
            }
        } else if (paths.isEmpty()) {
            id1986286646();
        } else {
            container.id1986286646(id406866189.id1986286646(
                    uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.images.placeholder.multipleselected"),
                    TextAlignment.CENTER,
                    "placeholder_text"));

            // The path is reset so that returning to a single image reloads it instead of leaving
            // the multiple-selection text.
            currentPath = "";
        }
    }

    /**
     * Registers a callback to be run once both the container and the
     * loading pool have signalled.
     *
     * @param callback The callback to be run following the load of images.
     */
    public final void id1986286646(final uk.co.mivotor.utils.q.id142006137 callback) {
        // The callback needs two signals, one from the container and one from the loading pool; it
        // runs only when both have reported.
        final AtomicInteger count = new AtomicInteger(2);

        container.id1986286646((uk.co.mivotor.utils.q.id142006137) () -> countDownAndRun(count, callback));
        loader.id1986286646(() -> countDownAndRun(count, callback));
    }

    @Override
    public final void id1986286646() {
        this.container.id1986286646(id406866189
                .id1986286646(FontAwesome.Glyph.IMAGE,
                        uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.images.placeholder.noneselected"))
                .id1986286646());
        // Clearing the path makes the next single selection load again even if it is the image
        // shown before.
        this.currentPath = "";
    }

    /**
     * @return The preview node.
     */
    @Override
    public final Node id142006137() {
        return container.id1986286646();
    }

    @Override
    public final int id185793919() {
        return 33;
    }

    /**
     * Given an atomic integer containing the number of outstanding runnables,
     * this method decrements that integer and calls the provided callback if
     * the count has dropped to zero.
     *
     * @param atomicInteger Outstanding callback count.
     * @param callback      Callback for when all images have been loaded.
     */
    private static void countDownAndRun(final AtomicInteger atomicInteger,
            final uk.co.mivotor.utils.q.id142006137 callback) {
        // The decrement and the read are a single atomic step, so exactly one signal sees zero
        // even if both arrive together.
        if (atomicInteger.decrementAndGet() == 0) {
            callback.call();
        }
    }
}
