/*
 * Pairs a font family name with a Font made from it, so a label can show the name in its own
 * typeface; toString gives the bare name.
 */
package uk.co.mivotor.ui.visualisations;

import javafx.scene.control.Label;
import javafx.scene.text.Font;

public final class FontFamily {

  private final String family;
  private final Font font;

  public FontFamily(String family) {
    this.family = family;
    this.font = Font.font(family);
  }

  public String getFamily() {
    return family;
  }

  public Label createLabel() {
    Label label = new Label(family);
    label.setFont(font);
    return label;
  }

  @Override
  public String toString() {
    return family;
  }
}
