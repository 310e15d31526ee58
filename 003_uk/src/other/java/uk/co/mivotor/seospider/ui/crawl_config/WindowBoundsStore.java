package uk.co.mivotor.seospider.ui.crawl_config;

import java.util.Optional;
import java.util.stream.DoubleStream;

import javafx.geometry.Rectangle2D;

import seo.spider.config.AppDataLocation;
import uk.co.mivotor.utils.config.section.DialogSizer;

/**
 * Used to save/load dimensions of the configuration dialog.
 */
public final class WindowBoundsStore extends DialogSizer {

    /**
     * Key identifying the width of the configuration window.
     */
    private static final String WIDTH_KEY = "ui.config.width";

    /**
     * Key identifying the height of the configuration window.
     */
    private static final String HEIGHT_KEY = "ui.config.height";

    /**
     * Interface to SEO Spider persistence.
     */
    private final AppDataLocation config;

    /**
     * Creates a new bounds store using provided configuration.
     *
     * @param config interface to SEO Spider persistence
     */
    public WindowBoundsStore(final AppDataLocation config) {
        this.config = config;
    }

    @Override
    public final void saveBounds(final Rectangle2D bounds) {
        config.setDouble(WIDTH_KEY, bounds.getWidth());
        config.setDouble(HEIGHT_KEY, bounds.getHeight());
    }

    @Override
    public final Optional<Rectangle2D> loadBounds() {
        Rectangle2D bounds = null;

        // Missing values default to -1
        final double width = config.getDouble(WIDTH_KEY, -1);
        final double height = config.getDouble(HEIGHT_KEY, -1);

        if (DoubleStream.of(width, height).noneMatch(value -> value < 0)) {
            // Only the size is kept; the origin is always 0,0, so the position is not restored.
            bounds = new Rectangle2D(0, 0, width, height);
        }

        return Optional.ofNullable(bounds);
    }
}
