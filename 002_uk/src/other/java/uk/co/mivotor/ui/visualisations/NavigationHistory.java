/*
 * Keeps HistoryEntry objects in a list with a cursor, giving back and forward navigation, and
 * mirrors the cursor's position in JavaFX properties that views can bind to. push appends after
 * the cursor, next and previous move it, and clear empties the list. Each of these ends with
 * updateState so the four properties match the list.
 */
package uk.co.mivotor.ui.visualisations;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;

public final class NavigationHistory implements Iterable<HistoryEntry> {

  private List<HistoryEntry> entries = new ArrayList<>();
  /**
   * -1 means there is no current entry; any other value indexes entries.
   */
  private int index = -1;

  private final BooleanProperty atStart = new SimpleBooleanProperty(true);
  private final BooleanProperty atEnd = new SimpleBooleanProperty(true);
  private final BooleanProperty empty = new SimpleBooleanProperty(true);
  private final ObjectProperty<HistoryEntry> current = new SimpleObjectProperty<>();

  public final uk.co.mivotor.utils.Y.id406866189 push(
      uk.co.mivotor.utils.utils.id649765253 entry,
      uk.co.mivotor.ui.visualisations.a.id284993349 vis,
      String label,
      id listener,
      ChartCommands commands,
      boolean valid) {

    // Pushing after going back drops the forward entries. With five entries and index 2, entries 3
    // and 4 are reset, entries becomes the view of the first three, and the new entry lands at
    // index 3.
    if (index < entries.size() - 1) {
      entries.subList(index + 1, entries.size()).forEach(HistoryEntry::reset);
      entries = entries.subList(0, index + 1);
    }

    uk.co.mivotor.utils.Y.id142006137 handle =
        new uk.co.mivotor.utils.Y.id142006137(entry, listener, valid);
    entries.add(new HistoryEntry(vis, label, handle, commands));
    index++;

    updateState();
    return entries.get(index).getHandle();
  }

  public final void clear() {
    entries.forEach(HistoryEntry::reset);
    entries.clear();
    index = -1;
    updateState();
  }

  public final boolean isEmpty() {
    return entries.isEmpty();
  }

  public final HistoryEntry next() {
    HistoryEntry result = null;
    // At the last entry this returns null and leaves index unchanged; previous does the same at
    // index 0. Both still refresh the properties.
    if (index < entries.size() - 1) {
      result = entries.get(++index);
    }
    updateState();
    return result;
  }

  public final HistoryEntry previous() {
    HistoryEntry result = null;
    if (index > 0) {
      result = entries.get(--index);
    }
    updateState();
    return result;
  }

  public final HistoryEntry current() {
    return index == -1 ? null : entries.get(index);
  }

  public final BooleanProperty atStartProperty() {
    return atStart;
  }

  public final BooleanProperty atEndProperty() {
    return atEnd;
  }

  public final BooleanProperty emptyProperty() {
    return empty;
  }

  public final ObjectProperty<HistoryEntry> currentProperty() {
    return current;
  }

  @Override
  public final Iterator<HistoryEntry> iterator() {
    return entries.iterator();
  }

  private void updateState() {
    // An empty history sets both atStart and atEnd to true.
    atStart.set(entries.isEmpty() || index == 0);
    atEnd.set(entries.isEmpty() || index == entries.size() - 1);
    empty.set(entries.isEmpty());
    current.set(current());
  }
}
