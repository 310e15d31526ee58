/*
 * Iterator returned by TrackedList.iterator(): it walks the wrapped list's iterator, and remove
 * also removes the last returned element from the owner's changes while tracking is on.
 */
package uk.co.mivotor.utils.changes;

import java.util.Iterator;

final class TrackingIterator implements Iterator {

  private final Iterator delegate;
  private TrackedList owner;
  private Object lastReturned;

  public TrackingIterator(TrackedList owner, Iterator delegate) {
    this.owner = owner;
    this.lastReturned = null;
    this.delegate = delegate;
  }

  @Override
  public final boolean hasNext() {
    return delegate.hasNext();
  }

  @Override
  public final Object next() {
    lastReturned = delegate.next();
    return lastReturned;
  }

  @Override
  public final void remove() {
    delegate.remove();
    // A null element is never removed from changes.
    if (lastReturned != null && owner.tracking) {
      owner.changes.remove(lastReturned);
    }
  }
}
