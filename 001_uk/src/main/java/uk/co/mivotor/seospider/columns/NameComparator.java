package uk.co.mivotor.seospider.columns;

import java.util.Comparator;

/**
 * Compares two row holders by their row key, with nulls first
 */
final class NameComparator implements Comparator<RowHolder> {

  @Override
  public int compare(RowHolder r1, RowHolder r2) {
    // A null holder sorts before any other. Two nulls count as equal. Otherwise the row keys are
    // compared.
    return
        r1 == null && r2 == null ? 0 : (r1 == null) ? -1 : (r2 == null) ? 1 : r1.getRowKey().compareTo(r2.getRowKey());
  }
}
