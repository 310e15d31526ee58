/*
 * Maps a worker index and a total count to a label string.
 */
package uk.co.mivotor.seospider.r.b.a;

@FunctionalInterface
public interface LabelFunction {
  String get(int worker, int total);
}
