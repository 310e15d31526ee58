/*
 * Outcomes of comparing one filter key across a row's two key sets.
 */
package uk.co.mivotor.seospider.P.a;

enum DiffState {
  ADDED,
  NEW,
  REMOVED,
  MISSING,
  UNDEF,
}
