/*
 * Public entry point that hands the fixed list of four bundled font resources to the loader.
 */
package uk.co.mivotor.utils.L;

import java.util.List;

public final class Fonts {

  private static final List<String> FONT_PATHS = List.of(
          "/fonts/SfRoboto-Bold.ttf",
          "/fonts/SfRoboto-BoldItalic.ttf",
          "/fonts/SfRoboto-Italic.ttf",
          "/fonts/SfRoboto-Regular.ttf"
  );

  public static void load() {
    FontLoader.loadFonts(FONT_PATHS);
  }

}
