/*
 * Pairs a predicate, which says whether a LogFileLineBuilder holds enough data, with a consumer
 * that copies that data onto a LogFileLine, and keeps the column types the pair reads;
 * LogFieldGroup creates these tuples, and callers test them and apply them in order.
 */
package uk.co.mivotor.analyser.g.d;

import java.util.Arrays;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Predicate;

import uk.co.mivotor.analyser.g.b.ColumnType;

public final class FieldGroupTuple {

  private final List<ColumnType> fields;
  private final BiConsumer<LogFileLineBuilder, LogFileLine> consumer;
  private final Predicate<LogFileLineBuilder> predicate;

  FieldGroupTuple(
      final BiConsumer<LogFileLineBuilder, LogFileLine> consumer,
      final Predicate<LogFileLineBuilder> predicate,
      final ColumnType... fields) {
    // Arrays.asList gives a fixed-size list backed by the varargs array.
    this.fields = Arrays.asList(fields);
    this.consumer = consumer;
    this.predicate = predicate;
  }

  public List<ColumnType> getFields() {
    return fields;
  }

  public boolean matches(final LogFileLineBuilder b) {
    return predicate.test(b);
  }

  public void apply(final LogFileLineBuilder b, final LogFileLine l) {
    consumer.accept(b, l);
  }

  @Override
  public String toString() {
    return "FieldGroupTuple [" + fields + "]";
  }
}
