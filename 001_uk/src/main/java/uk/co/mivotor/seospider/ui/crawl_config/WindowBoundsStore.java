/*
 * Saves the configuration dialog's width and height in the config store and restores them as a
 * rectangle at the origin; the position is never kept.
 */
package uk.co.mivotor.seospider.ui.crawl_config;

import java.util.Optional;
import java.util.stream.DoubleStream;

import javafx.geometry.Rectangle2D;

import seo.spider.config.ConfigStore;
import uk.co.mivotor.utils.settings.AbstractDialogSizer;

/**
 * Remembers the last size of the configuration window.
 *
 */
public final class WindowBoundsStore extends AbstractDialogSizer {
    private static final String WIDTH_KEY = "ui.config.width";

    private static final String HEIGHT_KEY = "ui.config.height";

    private final ConfigStore config;

    public WindowBoundsStore(final ConfigStore config) {
        this.config = config;
    }

    @Override
    public final void setBounds(final Rectangle2D bounds) {
        // x and y are dropped; only the size is stored.
        config.setDouble(WIDTH_KEY, bounds.getWidth());
        config.setDouble(HEIGHT_KEY, bounds.getHeight());
    }

    @Override
    public final Optional<Rectangle2D> getBounds() {
        Rectangle2D bounds = null;
        // -1 marks a missing key. If either value is negative the result is empty; for example,
        // width 800 with height missing gives empty, while 0 is accepted.
        final var width = config.getDouble(WIDTH_KEY, -1);
        final var height = config.getDouble(HEIGHT_KEY, -1);
        if (DoubleStream.of(width, height).noneMatch((val) -> val < 0)) {
            bounds = new Rectangle2D(0, 0, width, height);
        }
        return Optional.ofNullable(bounds);
    }

}
