/*
 * Wraps a node in a ControlsFX line border titled with the given text, padded inside and slightly
 * above.
 */
package uk.co.mivotor.utils.bg.fx.controls;

import javafx.scene.Node;

import org.controlsfx.tools.Borders;

public final class BorderWrapper {

  public static Node wrapWithTitle(String title, Node node) {
    return Borders.wrap(node)
        .lineBorder()
        .title(title)
        .innerPadding(10, 5, 5, 5)
        .outerPadding(5, 0, 0, 0)
        .buildAll();
  }

}
