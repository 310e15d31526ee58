/*
 * Read-only list iterator used by TrackedList.listIterator and listIterator(int): navigation calls
 * pass straight to the wrapped iterator, while remove, set and add each throw
 * UnsupportedOperationException naming the refused operation. Blocking them keeps edits from
 * reaching the wrapped list without passing through TrackedList's change mirroring.
 */
package uk.co.mivotor.utils.changes;

import java.util.ListIterator;

/**
 * Wraps and delegates the calls to an {@link ListIterator} but doesn't allow the iterator to modify
 * the underlying collection.
 */
final class UnmodifiableListIterator<T> implements ListIterator<T> {
  private final ListIterator<T> delegate;

  public UnmodifiableListIterator(ListIterator<T> delegate) {
    this.delegate = delegate;
  }

  @Override
  public final boolean hasNext() {
    return delegate.hasNext();
  }

  @Override
  public final T next() {
    return delegate.next();
  }

  @Override
  public final boolean hasPrevious() {
    return delegate.hasPrevious();
  }

  @Override
  public final T previous() {
    return delegate.previous();
  }

  @Override
  public final int nextIndex() {
    return delegate.nextIndex();
  }

  @Override
  public final int previousIndex() {
    return delegate.previousIndex();
  }

  @Override
  public final void remove() {
    // An edit here would change items but not changes, so the two lists would drift apart.
    throw new UnsupportedOperationException("remove");
  }

  @Override
  public final void set(T t) {
    throw new UnsupportedOperationException("set");
  }

  @Override
  public final void add(T t) {
    throw new UnsupportedOperationException("add");
  }
}
