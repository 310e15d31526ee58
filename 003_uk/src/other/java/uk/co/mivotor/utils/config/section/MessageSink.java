/*
 * Single-method callback that receives a message string to show.
 */
package uk.co.mivotor.utils.config.section;

public interface MessageSink {
  void show(String message);

}
