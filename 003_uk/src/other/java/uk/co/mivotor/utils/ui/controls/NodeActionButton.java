/*
 * An ExpandableTextBase whose expand step runs a caller-set callback; it starts as a no-op, and
 * setOnAction wraps a no-argument callback, discarding the node passed to onExpand.
 */
package uk.co.mivotor.utils.ui.controls;

import java.util.function.Consumer;

import javafx.scene.Node;

import org.controlsfx.glyphfont.FontAwesome.Glyph;

import uk.co.mivotor.utils.functions.VoidCallback;

public final class NodeActionButton extends ExpandableTextBase {
  private Consumer<Node> onAction = node -> {};

  public NodeActionButton(String text) {
    super(text, true, Glyph.EXPAND);
  }

  @Override
  protected final void onExpand(Node present) {
    onAction.accept(present);
  }

  public final void setOnAction(VoidCallback onAction) {
    this.onAction = (node) -> onAction.call();
  }
}
