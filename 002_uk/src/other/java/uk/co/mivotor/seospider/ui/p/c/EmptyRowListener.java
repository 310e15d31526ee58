package uk.co.mivotor.seospider.ui.p.c;

import java.util.function.Supplier;

import uk.co.mivotor.seospider.data.UrlData;

/**
 * {@link RowListener} that ignores all notifications. The single {@link EmptyRowListener#INSTANCE} is handed out
 * by {@link EmptyRowListener#SUPPLIER}.
 */
enum EmptyRowListener implements RowListener {
  /**
   * One shared instance is enough because it keeps no state.
   */
  INSTANCE;

  /**
   * Supplier of {@link EmptyRowListener#INSTANCE}.
   */
  static final Supplier<RowListener> SUPPLIER = () -> INSTANCE;

  /**
   * Takes no action when notified of addition of a new row.
   */
  @Override
  public final void onAdded(final UrlData row) {
  }

  /**
   * Takes no action when notified of removal of a row.
   */
  @Override
  public final void onRemoved(final UrlData row) {
  }
}
