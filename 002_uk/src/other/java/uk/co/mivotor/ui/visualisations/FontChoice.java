/*
 * Pairs a font name with the JavaFX Font that Font.font builds from it; createLabel shows the name
 * in that font, and toString returns the plain name.
 */
package uk.co.mivotor.ui.visualisations;

import javafx.scene.control.Label;
import javafx.scene.text.Font;

public final class FontChoice {

  private final String name;
  private final Font font;

  public FontChoice(String name) {
    this.name = name;
    this.font = Font.font(name);
  }

  public final String getName() {
    return name;
  }

  public final Label createLabel() {
    Label result;
    (result = new Label(name)).setFont(font);
    return result;
  }

  @Override
  public final String toString() {
    return name;
  }
}
