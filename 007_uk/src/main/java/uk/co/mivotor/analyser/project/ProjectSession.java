/*
 * Contract for opening a project with no argument or from a Cancellable, a String or a Progress,
 * and for saving it.
 */
package uk.co.mivotor.analyser.project;

import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.Cancellable;

public interface ProjectSession {
  void open();

  void open(Cancellable file);

  void open(String s);

  void open(Progress info);

  void save();

}
