/*
 * Collects the detail rows passed to it as a row writer, ignoring headers and lifecycle calls, and
 * later turns each stored row into an id1828583771 through toDetails.
 */
package seo.spider.ui;

import java.util.ArrayList;
import java.util.List;

final class PsiDetailsCollector
    implements uk.co.mivotor.utils.t.id247932021 {

  private final List<List<?>> rows = new ArrayList<>();

  @Override
  public final void id1986286646(List<String> headers) {
    // Do nothing, the header row is not needed.
  }

  @Override
  public final void id142006137(List<?> details) {
    // Any null value fails fast with an AssertionError that lists all the values; for example, a
    // and null give Values: a,null,
    if (details.contains(null)) {
      StringBuilder message = new StringBuilder("PSI details line contained null value");
      message.append(System.lineSeparator());
      message.append("Values: ");
      details.forEach(o -> message.append(o).append(","));
      throw new AssertionError(message.toString());
    }

    this.rows.add(details);
  }

  // Do nothing methods

  @Override
  public final void id1986286646() {}

  @Override
  public final void id1986286646(String filename) {}

  @Override
  public final void id142006137() {}

  @Override
  public final void close() {}

  // Constant methods

  @Override
  public final boolean id185793919() {
    return true;
  }

  /**
   * Rows come out in the order they were added.
   */
  public final List<id1828583771> toDetails() {
    return rows.stream().map(id1828583771::new).toList();
  }
}
