package uk.co.mivotor.utils.bg.controls;

/**
 * A sortable entry ordered by pinned flag, then priority, then insertion order.
 */
record SortEntry(String text, boolean pinned, int priority, int order) implements Comparable {

  public final boolean pinned() {
    // pinned() also reports true for blank text or any priority of 10 or less. For example,
    // priority 10 gives true even when the flag is false.
    return this.text.isBlank() || this.pinned || this.priority <= 10;
  }

  @Override
  public final int compareTo(Object obj) {
    SortEntry other = (SortEntry) obj;

    int result;
    // The comparison is negated, so entries whose pinned field is true sort before the others.
    if((result = -Boolean.compare(this.pinned, other.pinned)) == 0) {
      if((result = Integer.compare(this.priority, other.priority)) == 0) {
        // Equal pinned and priority fall back to order, ascending.
        result = Integer.compare(this.order, other.order);
      }
    }
    return result;
  }
}
