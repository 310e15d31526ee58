/*
 * An immutable message that can be rendered as an INFO node. NONE is the shared inactive notice
 * with no message and cannot be closed.
 */
package uk.co.mivotor.utils.e.b;

import java.util.Optional;

import javafx.scene.Node;

import uk.co.mivotor.utils.V.a.id1248119542;
import uk.co.mivotor.utils.V.a.id1801461608;

public final class Notice {
  public static final Notice NONE = new Notice();

  private final boolean closable;
  private final boolean active;
  private final String message;

  public Notice(String message) {
    // The one-argument form makes the notice closable.
    this(message, true);
  }

  public Notice(String message, boolean closable) {
    this.closable = closable;
    this.active = true;
    this.message = message;
  }

  private Notice() {
    closable = false;
    active = false;
    message = null;
  }

  public final boolean isClosable() {
    return closable;
  }

  /**
   * Builds a new node on each call. The result is empty only when the message is null, as for
   * NONE.
   */
  public final Optional<Node> toNode() {
    Node node = null;
    if (message != null) {
      node = id1248119542.id1986286646(id1801461608.INFO, message);
    }
    return Optional.ofNullable(node);
  }
}
