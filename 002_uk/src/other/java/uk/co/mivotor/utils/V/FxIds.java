/*
 * Turns display text into a JavaFX node id by keeping only the characters allowed inside a Java
 * identifier, so "Save As..." becomes "SaveAs".
 */
package uk.co.mivotor.utils.V;

import javafx.scene.control.Labeled;

public final class FxIds {

  public static String toIdentifier(String input) {

    final StringBuilder fxId = new StringBuilder();

    for (int idx = 0; idx < input.length(); ++idx) {
      char next = input.charAt(idx);
      if (Character.isJavaIdentifierPart(next)) {
        fxId.append(next);
      }
    }

    return fxId.toString();
  }

  public static void setIdFromText(Labeled labelled) {
    labelled.setId(toIdentifier(labelled.getText()));
  }

}
