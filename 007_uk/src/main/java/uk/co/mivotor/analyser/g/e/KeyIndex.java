/*
 * Gives each flattened key a fixed column in first-seen order and reorders value rows to match.
 * Columns are never removed, so rows only widen.
 */
package uk.co.mivotor.analyser.g.e;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class KeyIndex {

  private List<String> keys = Collections.emptyList();
  private Map<String, Integer> positions = new HashMap<>();

  final List<String> indexKeys(final List<String> keys) {
    appendArrayIndex(keys);
    this.keys = keys;
    // index the keys
    for (final String key : keys) {
      positions.computeIfAbsent(key, k -> positions.size());
    }

    final var list = blankRow();
    positions.entrySet().forEach(entry -> list.set(entry.getValue(), entry.getKey()));
    return list;
  }

  final List<String> alignValues(final List<String> values) {
    var list = blankRow();
    for (var i = 0; i < values.size(); i++) {
      final Integer position;
      // Values are matched by index to the keys from the last indexKeys call, so the two lists
      // must be parallel.
      if ((position = positions.get(this.keys.get(i))) != null) {
        list.set(position, values.get(i));
      }
    }
    return list;
  }

  private List<String> blankRow() {
    final var list = new ArrayList<String>(positions.size());
    for (var i = 0; i < positions.size(); i++) {
      list.add("");
    }
    return list;
  }

  private void appendArrayIndex(final List<String> keys) {
    for (int i = 0; i < keys.size(); i++) {
      final String key = keys.get(i);
      // A plain key that has an indexed form in the previous key set becomes its [0] form, so a
      // lone value lands in the first element's column; prior keys tags[0] and tags[1] turn tags
      // into tags[0].
      if (key.endsWith("]")) {
        continue;
      }
      final String keyPrefix = key + "[";
      if (this.keys.stream().anyMatch(other -> other.startsWith(keyPrefix))) {
        keys.set(i, key + "[0]");
      }
    }
  }
}
