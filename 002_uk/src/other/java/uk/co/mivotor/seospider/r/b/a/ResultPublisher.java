/*
 * Turns each progress report of an index and a total into a Result labelled by the LabelFunction,
 * and hands it to a BatchBuffer; the first constructor builds that buffer from a consumer and an
 * interval.
 */
package uk.co.mivotor.seospider.r.b.a;

import java.util.function.Consumer;

import uk.co.mivotor.utils.utils.BatchBuffer;
import uk.co.mivotor.utils.utils.Result;

public final class ResultPublisher {

  private final BatchBuffer<Result> buffer;
  private final LabelFunction labeler;

  public ResultPublisher(
      Consumer<Result> bus,
      long interval,
      LabelFunction labeler
  ) {
    this(new BatchBuffer<>(bus, interval), labeler);
  }

  public ResultPublisher(
      BatchBuffer<Result> buffer,
      LabelFunction labeler
      ) {
    this.buffer = buffer;
    this.labeler = labeler;
  }

  public final void report(int idx, int total) {
    // The label is computed here, before add is called, so the labeler runs on the reporting
    // thread whatever the buffer later does with the lambda.
    var label = labeler.get(idx, total);
    buffer.add(() -> new Result(idx, total, label));
  }
}
