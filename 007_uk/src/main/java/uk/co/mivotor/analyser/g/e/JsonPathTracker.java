package uk.co.mivotor.analyser.g.e;

import java.util.LinkedList;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * Builds the colon-joined key path for each value, with entries whose id is not -1 counting
 * positions inside arrays.
 */
final class JsonPathTracker {

  /** Tracks the current path of the json parse */
  private LinkedList<IndexedName> stack;

  private JsonLogReader reader;

  JsonPathTracker(final JsonLogReader reader) {
    this.reader = Objects.requireNonNull(reader);
    this.stack = new LinkedList<>();
  }

  final void onName(final String name) {
    if (reader.isCollecting()) {
      stack.add(new IndexedName(name));
    }
  }

  final void onValue() {
    // ignore the root arguments
    if (!stack.isEmpty()) {
      // In an array the index moves on instead of popping, so sibling elements get successive
      // positions.
      if (isInArray()) {
        advanceIndex();
      } else {
        // remove name
        stack.removeLast();
      }
    }
  }

  final void onObjectEnd() {
    // ignore the root arguments
    if (!stack.isEmpty() && !isInArray()) {
      stack.removeLast(); // go one level up
    } else if (isInArray()) {
      // an object element of an array is complete, so move to the next position
      advanceIndex();
    }
  }

  /**
   * With an empty stack, root arrays get no path entry.
   */
  final void onArrayStart() {
    if (!stack.isEmpty()) {
      advanceIndex();
    }
  }

  final void onArrayEnd() {
    if (!stack.isEmpty() && isInArray()) {
      stack.removeLast(); // go one level up
    }
  }

  final String path() {
    return stack.stream().map(IndexedName::toString).collect(Collectors.joining(":"));
  }

  private boolean isInArray() {
    return !stack.isEmpty() && stack.getLast().index != -1;
  }

  private void advanceIndex() {
    stack.getLast().index++;
  }
}
