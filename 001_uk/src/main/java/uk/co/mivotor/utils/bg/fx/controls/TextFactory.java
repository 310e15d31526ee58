package uk.co.mivotor.utils.bg.fx.controls;

import javafx.scene.text.FontSmoothingType;
import javafx.scene.text.FontWeight;
import javafx.scene.text.Text;

public final class TextFactory {

  public static Text createText(String text, FontWeight weight) {
    Text textFlow = new Text(text);

    // LCD smoothing is set per node, since Text defaults to grey smoothing.
    textFlow.setFontSmoothingType(FontSmoothingType.LCD);

    // add style class for styling purposes
    textFlow.getStyleClass().add("sf-text-flow");

    // bold is applied through the stylesheet class
    if (weight == FontWeight.BOLD) {
      textFlow.getStyleClass().add("bold");
    }

    return textFlow;
  }
}
