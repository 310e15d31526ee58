/*
 * Maps request ids to their timings, forming a tree through each NodeTiming's children, and walks
 * that tree for a visitor.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import java.util.HashMap;
import java.util.Map;

public final class NodeTree extends HashMap<String, NodeTiming> {

  /**
   * The empty starting path means top-level ids are reported bare, while a child b under a is
   * reported as "a → b". Sibling order follows HashMap iteration and is not fixed.
   */
  public final void traverse(NodePathVisitor visitor) {
    visitNodes(this, "", visitor);
  }

  // Depth-first walk; each node is reported with its arrow-joined key path.
  private static void visitNodes(NodeTree currentNode, String path, NodePathVisitor visitor) {
    for (Map.Entry<String, NodeTiming> entry : currentNode.entrySet()) {
      String nodeID = entry.getKey();
      NodeTiming nodeTiming = entry.getValue();
      String updatedPath = path.isEmpty() ? nodeID : path + " \u2192 " + nodeID;

      visitor.visitNode(updatedPath, nodeTiming);

      if (nodeTiming.getChildren() != null && !nodeTiming.getChildren().isEmpty()) {
        // The cast holds because a non-empty result can only be the children field, which is a
        // NodeTree.
        visitNodes((NodeTree) nodeTiming.getChildren(), updatedPath, visitor);
      }
    }
  }
}
