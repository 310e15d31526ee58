/*
 * Serializable preset contract: a path, a name and a title with getters and setters, and copy
 * returning another Preset.
 */
package uk.co.mivotor.utils.presets_list;

import java.io.Serializable;
import java.nio.file.Path;

public interface Preset extends Serializable {

  Path getPath();

  void setPath(final Path path);

  String getName();

  void setName(final String name);

  void setTitle(final String title);

  String getTitle();

  Preset copy();
}
