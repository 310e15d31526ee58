package uk.co.mivotor.utils.bg.fx.controls;

import java.net.URL;

import javafx.scene.control.Label;
import javafx.scene.image.WritableImage;
import javafx.scene.paint.Color;
import javafx.scene.paint.ImagePattern;

import uk.co.mivotor.utils.theme.AccentColor;
import uk.co.mivotor.utils.theme.Theme;

public final class AppStyles {

  /**
   * Mutable global state. setScaleFactor replaces it for all later calls.
   */
  private static AccentColor theme = AccentColor.DEFAULT;

  private AppStyles() {
    // not used
  }

  /**
   * Internal resource path for the given style file.
   *
   * @param style The theme whose style file is resolved
   * @return The application resource of the given style file (as external string)
   */
  public static String resourceUrl(Theme style) {
    String path = style.getStyle().stylesheetPath();

    URL resource = AppStyles.class.getResource(path);

    // A missing theme resource is treated as a packaging error, not a recoverable condition.
    if (resource == null) {
      throw new AssertionError("Could not find theme resource " + path);
    }

    return resource.toExternalForm();
  }

  public static String currentTheme() {
    return theme.getCss();
  }

  public static void setScaleFactor(Double scale) {
    theme = AccentColor.of(scale);
  }

  /**
   * Tints the given color for the current theme.
   *
   * @param color the color to tint
   * @return the tinted color
   */
  public static Color themeColor(Color color) {
    return theme.tint(color);
  }

  public static void markBold(Label label) {
    label.getStyleClass().add("bold");
  }

  /**
   * Builds a 20x20 tile of two grey shades repeated at its own size.
   */
  public static ImagePattern createCheckerPattern() {
    final int size = 20;
    final WritableImage image = new WritableImage(size, size);

    for (int x = 0; x < size; x++) {
      for (int y = 0; y < size; y++) {
        Color color;
        // checkerboard pattern
        if (x < size / 2 && y < size / 2 || x > size / 2 && y > size / 2) {
          color = Color.grayRgb(250);
        } else {
          color = Color.grayRgb(220);
        }

        image.getPixelWriter().setColor(x, y, color);
      }
    }

    return new ImagePattern(image, 0, 0, size, size, false);
  }

}
