/*
 * Draws a horizontal strip of adjoining 8 by 20 rectangles, one per packed RGB integer, in list
 * order. The greyed property switches a desaturating, darkening effect on the whole strip.
 */
package uk.co.mivotor.utils.bg.controls;

import java.util.List;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.scene.Node;
import javafx.scene.effect.ColorAdjust;
import javafx.scene.layout.HBox;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;

public final class ColorSwatchBar {

  private final HBox container = new HBox(0.0);
  private final int height;
  private final int width;
  private final BooleanProperty greyed = new SimpleBooleanProperty(false);

  public ColorSwatchBar(List<Integer> colors, int heightHint, int widthHint) {
    this.height = 20;
    this.width = 8;

    // Saturation -1 removes all colour and brightness -0.2 darkens it. False removes the effect.
    this.greyed.addListener((v, o, n) -> {
      if(Boolean.TRUE.equals(n)) {
        ColorAdjust ca = new ColorAdjust();
        ca.setSaturation(-1.0);
        ca.setBrightness(-0.2);
        this.container.setEffect(ca);
      } else {
        this.container.setEffect(null);
      }
    });

    this.setColors(colors);
  }

  public final void setColors(List<Integer> colorIds) {
    // The existing swatches are cleared first, so each call replaces the strip instead of
    // appending.
    this.container.getChildren().clear();

    for(int id : colorIds) {
      Rectangle rect = new Rectangle(this.width, this.height);
      rect.setFill(toColor(id));

      this.container.getChildren().add(rect);
    }
  }

  public final Node getNode() {
    return this.container;
  }

  public final BooleanProperty greyedProperty() {
    return this.greyed;
  }

  /**
   * Bits above the low 24 are dropped. For example, 0xFF8000 gives r 255, g 128, b 0.
   */
  private static Color toColor(int color) {
    int r = (color >> 16) & 255;
    int g = (color >> 8) & 255;
    int b = color & 255;
    return Color.rgb(r, g, b);
  }
}
