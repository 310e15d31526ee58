/*
 * Wraps a list and, while tracking is on, repeats each mutating List call on a second list,
 * changes, which also holds the snapshot. saveSnapshot copies items into changes, and
 * restoreSnapshot copies changes back into items. If tracking has been on since the last save, the
 * two lists stay parallel, so indexed calls act at the same positions in both. Removals through
 * iterator() are also mirrored, while list iterators and sub-lists are read-only.
 */
package uk.co.mivotor.utils.changes;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * An Tracked List wraps, tracks (optionally) changes and delegates to a typed ArrayList.
 */
public final class TrackedList<T> implements List<T> {
  /**
   * restoreSnapshot replaces this list rather than clearing it, so an iterator taken earlier keeps
   * walking the old list.
   */
  private List<T> items;
  /**
   * Package-private so TrackingIterator can remove from it.
   */
  List<T> changes;
  /**
   * Off by default; edits made while it is off are not mirrored, so changes keeps its earlier
   * contents.
   */
  boolean tracking;

  public TrackedList() {
    this.tracking = false;
    this.items = new ArrayList<>();
    this.changes = new ArrayList<>();
  }

  public TrackedList(final int initialCapacity) {
    this.tracking = false;
    this.items = new ArrayList<>(initialCapacity);
    this.changes = new ArrayList<>(initialCapacity);
  }

  public final void setTracking(boolean track) {
    this.tracking = track;
  }

  public final void saveSnapshot() {
    // This is a copy, so later edits to items reach the snapshot only through the tracking mirror.
    changes = new ArrayList<>(items);
  }

  public final void restoreSnapshot() {
    // Example: save with [a], tracking off, add b, then restore gives [a]; with tracking on,
    // changes mirrors items, so restore leaves the contents as they are.
    items = new ArrayList<>(changes);
  }

  @Override
  public final int size() {
    return items.size();
  }

  @Override
  public final boolean isEmpty() {
    return items.isEmpty();
  }

  @Override
  public final boolean contains(Object o) {
    return items.contains(o);
  }

  @Override
  public final Iterator<T> iterator() {
    // The iterator gets this list so it can mirror removals into changes.
    return new TrackingIterator(this, items.iterator());
  }

  @Override
  public final Object[] toArray() {
    return items.toArray();
  }

  @Override
  public final <T1> T1[] toArray(T1[] a) {
    return items.toArray(a);
  }

  @Override
  public final boolean add(T t) {
    final boolean result = items.add(t);
    if (tracking) changes.add(t);
    return result;
  }

  @Override
  public final boolean remove(Object o) {
    final boolean result = items.remove(o);
    // Each list loses its first equal element, and that element may sit at different positions in
    // the two lists.
    if (tracking) changes.remove(o);
    return result;
  }

  @Override
  public final boolean containsAll(Collection<?> c) {
    return items.containsAll(c);
  }

  @Override
  public final boolean addAll(Collection<? extends T> c) {
    final boolean result = items.addAll(c);
    if (tracking) changes.addAll(c);
    return result;
  }

  @Override
  public final boolean addAll(int index, Collection<? extends T> c) {
    final boolean result = items.addAll(index, c);
    if (tracking) changes.addAll(index, c);
    return result;
  }

  @Override
  public final boolean removeAll(Collection<?> c) {
    final boolean result = items.removeAll(c);
    if (tracking) changes.removeAll(c);
    return result;
  }

  @Override
  public final boolean retainAll(Collection<?> c) {
    final boolean result = items.retainAll(c);
    if (tracking) changes.retainAll(c);
    return result;
  }

  @Override
  public final void clear() {
    items.clear();
    if (tracking) changes.clear();
  }

  @Override
  public final T get(int index) {
    return items.get(index);
  }

  @Override
  public final T set(int index, T element) {
    final T result = items.set(index, element);
    // The index must also be valid for changes; if changes is shorter, this throws
    // IndexOutOfBoundsException after items has already been updated.
    if (tracking) changes.set(index, element);
    return result;
  }

  @Override
  public final void add(int index, T element) {
    items.add(index, element);
    if (tracking) changes.add(index, element);
  }

  @Override
  public final T remove(int index) {
    final T result = items.remove(index);
    if (tracking) changes.remove(index);
    return result;
  }

  @Override
  public final int indexOf(Object o) {
    return items.indexOf(o);
  }

  @Override
  public final int lastIndexOf(Object o) {
    return items.lastIndexOf(o);
  }

  @Override
  public final ListIterator<T> listIterator() {
    return new UnmodifiableListIterator<>(items.listIterator());
  }

  @Override
  public final ListIterator<T> listIterator(int index) {
    return new UnmodifiableListIterator<>(items.listIterator(index));
  }

  @Override
  public final List<T> subList(int fromIndex, int toIndex) {
    // Wrapped read-only so writes cannot reach items without passing through the mirroring
    // methods.
    return Collections.unmodifiableList(items.subList(fromIndex, toIndex));
  }
}
