package uk.co.mivotor.seospider.markdown;

import uk.co.mivotor.seospider.dom.DomNode;

/**
 * Holds one DOM node, given at construction, and returns it as an HtmlNode.
 */
public final class NodeWrapper {
  private final HtmlNode node;

  public NodeWrapper(DomNode dom) {
    this.node = dom;
  }

  public final HtmlNode getNode() {
    return this.node;
  }
}
