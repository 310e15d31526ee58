/*
 * Delays an action until calls to schedule stop arriving. Each schedule cancels the previous
 * timer, bumps the shared generation counter and starts a new timer whose DebounceTask carries the
 * current generation. When the timer fires, the action runs on the executor only if no later
 * schedule or cancel has changed the generation.
 */
package seo.spider.spider.chrome;

import java.util.Timer;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import uk.co.mivotor.utils.timer.TimerFactory;

/**
 * Simple event debouncer.
 */
public final class Debouncer {

  private final Consumer<Runnable> executor;
  private final Runnable action;
  private final AtomicInteger generation = new AtomicInteger();
  private Timer timer;

  public Debouncer(Consumer<Runnable> executor, Runnable action) {
    this.executor = executor;
    this.action = action;
  }

  public final void schedule(long delayMillis, String timerName) {
    cancel();
    final int current = generation.get();
    timer = TimerFactory.create(timerName);
    timer.schedule(new DebounceTask(this, current), delayMillis);
  }

  public final void cancel() {
    // invalidate any in-flight callback
    generation.incrementAndGet();
    if (timer != null) {
      timer.cancel();
      timer = null;
    }
  }

  final void fire(int capturedGeneration) {
    executor.accept(() -> {
      // The check runs when the executor runs the lambda, not when the timer fires, so a cancel in
      // between still suppresses the action.
      if (capturedGeneration == generation.get()) {
        action.run();
      }
    });
  }

}
