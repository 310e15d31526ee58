package uk.co.mivotor.utils.bg.controls;

import java.util.function.Consumer;

import uk.co.mivotor.utils.utils.Progress;

/**
 * Wraps a Progress or a plain status string in a ReadySignal and passes it to the sink, which
 * decides when to signal it.
 */
public final class StatusReporter {

  private Consumer<ReadySignal> sink;

  public StatusReporter(Consumer<ReadySignal> sink) {
    this.sink = sink;
  }

  public final void report(Progress msg) {
    this.sink.accept(
      new ProgressStatusUpdate(msg)
    );
  }

  public final void report(String status) {
    this.sink.accept(new StatusMessage(status));
  }
}
