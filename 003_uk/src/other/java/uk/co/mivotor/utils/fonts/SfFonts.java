/*
 * Holds the four bundled SfRoboto resource paths and passes them either to FontLoader for loading
 * or to FontInstaller.install.
 */
package uk.co.mivotor.utils.fonts;

import java.util.List;

public final class SfFonts {

  private static final List<String> fontPaths = List.of(
      "/fonts/SfRoboto-Bold.ttf",
      "/fonts/SfRoboto-BoldItalic.ttf",
      "/fonts/SfRoboto-Italic.ttf",
      "/fonts/SfRoboto-Regular.ttf"
  );

  public static void load() {
    FontLoader.loadFonts(fontPaths);
  }

  public static void reload() {
    FontInstaller.install(fontPaths);
  }

}
