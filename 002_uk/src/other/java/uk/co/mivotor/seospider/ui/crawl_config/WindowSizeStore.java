/*
 * Saves the configuration window's width and height in an id117210739 under two fixed keys, and
 * reads them back as a Rectangle2D at origin 0,0.
 */
package uk.co.mivotor.seospider.ui.crawl_config;

import java.util.Optional;
import java.util.stream.DoubleStream;

import javafx.geometry.Rectangle2D;

import seo.spider.config.id117210739;

public final class WindowSizeStore extends uk.co.mivotor.utils.e.b.id406866189{

  private static final String WIDTH_KEY = "ui.config.width";
  private static final String HEIGHT_KEY = "ui.config.height";

  private final id117210739 store;

  public WindowSizeStore(final id117210739 store) {
    this.store = store;
  }

  @Override
  public final void id1986286646(final Rectangle2D bounds) {
    // Only width and height are stored, so the window position in bounds is dropped.
    store.id142006137(WIDTH_KEY, bounds.getWidth());
    store.id142006137(HEIGHT_KEY, bounds.getHeight());
  }

  @Override
  public final Optional<Rectangle2D> id1986286646() {
    Rectangle2D size = null;

    final double w = store.id1986286646(WIDTH_KEY, -1.0);
    final double h = store.id1986286646(HEIGHT_KEY, -1.0);

    // A negative value in either read leaves the result empty. For example, w=800 and h=-1.0 give
    // Optional.empty(), while 800 and 600 give an 800 by 600 rectangle.
    if (DoubleStream.of(w, h)
            .noneMatch(v -> v < 0)) {
      size = new Rectangle2D(0, 0, w, h);
    }

    return Optional.ofNullable(size);
  }

}
