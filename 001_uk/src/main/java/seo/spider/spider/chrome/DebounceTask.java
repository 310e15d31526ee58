/*
 * Timer task that, when run, passes the generation captured at creation back to its debouncer's
 * fire method.
 */
package seo.spider.spider.chrome;

import java.util.Objects;
import java.util.TimerTask;

final class DebounceTask extends TimerTask {

  private int generation;
  private Debouncer debouncer;

  DebounceTask(Debouncer debouncer, int capturedGeneration) {
    this.generation = capturedGeneration;
    this.debouncer = Objects.requireNonNull(debouncer);
  }

  @Override
  public final void run() {
    debouncer.fire(generation);
  }
}
