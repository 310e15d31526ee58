/*
 * A labelled integer counter. increment is synchronized, so concurrent callers each add exactly
 * one.
 */
package seo.spider.g;

public final class NamedCounter {
  private final String name;
  private int count = 0;

  public NamedCounter(final String name) {
    this.name = name;
  }

  public final String getName() {
    return name;
  }

  public final int getCount() {
    return count;
  }

  public final synchronized void increment() {
    count++;
  }
}
