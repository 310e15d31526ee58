package uk.co.mivotor.analyser.project;

import uk.co.mivotor.utils.utils.id1281826157;
import uk.co.mivotor.utils.utils.id1459003492;

/**
 * Opens or saves the current project; the overloads differ only in what identifies the project to
 * open.
 */
public interface ProjectSession {
  void open();

  void open(id1459003492 file);

  void open(String s);

  void open(id1281826157 info);

  void save();

}
