/*
 * Lets an object's text label be read and replaced.
 */
package uk.co.mivotor.utils.dashboard;

public interface Labeled2 {
  String getLabel();

  void setLabel(String label);
}
