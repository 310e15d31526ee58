/*
 * Contract for saving a project, either with no target or to a given File.
 */
package uk.co.mivotor.analyser.project;

import java.io.File;

public interface ProjectSaver {
  void save();
  void save(File file);

}
