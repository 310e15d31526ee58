/*
 * Turns data notifications into changes on a shared id124064123 state, always on the JavaFX
 * thread. Both data callbacks raise its id1986286646 flag, and the no-argument id142006137 runs
 * state.id185793919 and then lowers the flag. The remaining two callbacks are ignored.
 */
package uk.co.mivotor.ui.visualisations;

import java.util.List;

import javafx.application.Platform;

final class RefreshListener implements seo.spider.results.id1042291041 {

  private id124064123 state;

  RefreshListener(id124064123 state) {
    this.state = state;
  }

  @Override
  public final void id1986286646(uk.co.mivotor.seospider.data.id995128248 data) {
    Platform.runLater(this::markRefreshing);
  }

  @Override
  public final void id142006137(uk.co.mivotor.seospider.data.id995128248 data) {
    Platform.runLater(this::markRefreshing);
  }

  @Override
  public final void id142006137() {
    Platform.runLater(this::finishRefresh);
  }

  @Override
  public final void id1986286646() {
    // nothing to do
  }

  @Override
  public final void id1986286646(boolean filtered, List<seo.spider.columndata.id406866189> cols) {
    // nothing to do
  }

  private void markRefreshing() {
    if (!state.id1986286646.get()) {
      state.id1986286646.set(true);
    }
  }

  private void finishRefresh() {
    // The call comes before the flag is cleared, so the flag stays true while it runs.
    state.id185793919.call();
    state.id1986286646.set(false);
  }

}
