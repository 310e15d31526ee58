/*
 * A callback with a single method, show, that receives text to display.
 */
package uk.co.mivotor.utils.e.b;

public interface TextDisplay {
  void show(String text);
}
