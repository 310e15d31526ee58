/*
 * Keeps two lists behind the List interface: a working list that every query and mutation uses,
 * and a committed snapshot that commit() refreshes from the working list and discardChanges()
 * copies back into it. While autoCommit is on, each mutating method repeats its call on the
 * committed list too, so the snapshot keeps step without a commit. The plain iterator can remove
 * elements and mirrors that removal under autoCommit. List iterators and sublists are read-only
 * views that throw on any change.
 */
package uk.co.mivotor.utils.collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class RevertableList<T> implements List<T> {
    /**
     * Holds the current contents; every read method answers from this list, and discardChanges()
     * swaps in a new one.
     */
    private List<T> workingList;
    /**
     * Last committed state; only commit() replaces it, while autoCommit mirroring changes it in
     * place.
     */
    private List<T> committedList;
    /**
     * Off by default, so changes stay in the working list until commit() is called.
     */
    private boolean autoCommit = false;

    public RevertableList() {
        workingList = new ArrayList<>();
        committedList = new ArrayList<>();
    }

    /**
     * The capacity only sizes both backing ArrayLists up front; both lists still start empty.
     */
    public RevertableList(int startingCapacity) {
        workingList = new ArrayList<>(startingCapacity);
        committedList = new ArrayList<>(startingCapacity);
    }

    public void setAutoCommit(boolean autoCommit) {
        this.autoCommit = autoCommit;
    }

    /**
     * Copies rather than shares the working list, so later edits to the working list leave this
     * snapshot unchanged until the next commit.
     */
    public void commit() {
        committedList = new ArrayList<>(workingList);
    }

    /**
     * Replaces the working list reference with a copy of the snapshot, so iterators obtained
     * before this call keep walking the old working list. Example: commit with [a, b], add c, then
     * discard gives [a, b] again.
     */
    public void discardChanges() {
        workingList = new ArrayList<>(committedList);
    }

    @Override
    public int size() {
        return workingList.size();
    }

    @Override
    public boolean isEmpty() {
        return workingList.isEmpty();
    }

    @Override
    public boolean contains(Object o) {
        return workingList.contains(o);
    }

    @Override
    public Iterator<T> iterator() {
        // Wrapped so that a removal through Iterator.remove can be mirrored to the committed list.
        return new RevertingIterator(workingList.iterator());
    }

    @Override
    public Object[] toArray() {
        return workingList.toArray();
    }

    @Override
    public <T1> T1[] toArray(T1[] a) {
        return workingList.toArray(a);
    }

    @Override
    public boolean add(T t) {
        boolean added = workingList.add(t);
        if (autoCommit) committedList.add(t);
        return added;
    }

    @Override
    public boolean remove(Object o) {
        boolean removed = workingList.remove(o);

        if (autoCommit) {
            // Removes the first element equal to o from the snapshot, which is the same element as
            // in the working list only while both lists hold the same contents.
            committedList.remove(o);
        }
        return removed;
    }

    @Override
    public boolean containsAll(Collection<?> c) {
        return workingList.containsAll(c);
    }

    @Override
    public boolean addAll(Collection<? extends T> c) {
        boolean added = workingList.addAll(c);
        if (autoCommit) committedList.addAll(c);
        return added;
    }

    @Override
    public boolean addAll(int index, Collection<? extends T> c) {
        boolean added = workingList.addAll(index, c);
        // The index is reused on the committed list, so the mirrored insert lands at the same
        // position only while both lists match, as they do right after commit(); an index past the
        // snapshot's size throws here after the working list has already changed.
        if (autoCommit) committedList.addAll(index, c);
        return added;
    }

    @Override
    public boolean removeAll(Collection<?> c) {
        boolean removed = workingList.removeAll(c);
        if (autoCommit) committedList.removeAll(c);
        return removed;
    }

    @Override
    public boolean retainAll(Collection<?> c) {
        boolean retained = workingList.retainAll(c);
        if (autoCommit) committedList.retainAll(c);
        return retained;
    }

    @Override
    public void clear() {
        workingList.clear();
        if (autoCommit) committedList.clear();
    }

    @Override
    public T get(int index) {
        return workingList.get(index);
    }

    @Override
    public T set(int index, T element) {
        T set = workingList.set(index, element);
        if (autoCommit) committedList.set(index, element);
        return set;
    }

    @Override
    public void add(int index, T element) {
        workingList.add(index, element);
        if (autoCommit) committedList.add(index, element);
    }

    @Override
    public T remove(int index) {
        T removed = workingList.remove(index);

        if (autoCommit) {
            // Removes by the same index, not by value, so the snapshot loses whatever element sits
            // at that position in it.
            committedList.remove(index);
        }

        return removed;
    }

    @Override
    public int indexOf(Object o) {
        return workingList.indexOf(o);
    }

    @Override
    public int lastIndexOf(Object o) {
        return workingList.lastIndexOf(o);
    }

    @Override
    public ListIterator<T> listIterator() {
        // Wrapped read-only, so changes cannot be made through it and bypass the autoCommit
        // mirroring done by the list's own methods.
        return new ReadOnlyListIterator<>(workingList.listIterator());
    }

    @Override
    public ListIterator<T> listIterator(int index) {
        return new ReadOnlyListIterator<>(workingList.listIterator(index));
    }

    @Override
    public List<T> subList(int fromIndex, int toIndex) {
        // Reads through to the working list but rejects writes; after discardChanges() the view
        // still reflects the replaced list, not the new one.
        return Collections.unmodifiableList(workingList.subList(fromIndex, toIndex));
    }

    /**
     * Non-static so it can reach the enclosing list's autoCommit flag and committedList at the
     * moment remove() is called.
     */
    private final class RevertingIterator implements Iterator<T> {
        private final Iterator<T> delegate;
        private T last = null;
        private RevertableList list = RevertableList.this;

        public RevertingIterator(Iterator<T> delegate) {
            this.delegate = delegate;
        }

        @Override
        public final boolean hasNext() {
            return delegate.hasNext();
        }

        @Override
        public final T next() {
            last = delegate.next();
            return last;
        }

        @Override
        public final void remove() {
            delegate.remove();
            // Mirrors by value: the first element equal to the one last returned by next() is
            // removed from the snapshot, and nothing is mirrored when that element is null.
            if (last != null && list.autoCommit) {
                list.committedList.remove(last);
            }
        }
    }

    /**
     * Static because it needs no outer state; it forwards navigation and throws
     * UnsupportedOperationException from all three mutators.
     */
    private static final class ReadOnlyListIterator<T> implements ListIterator<T> {
        private final ListIterator<T> delegate;

        public ReadOnlyListIterator(ListIterator<T> delegate) {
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
}
