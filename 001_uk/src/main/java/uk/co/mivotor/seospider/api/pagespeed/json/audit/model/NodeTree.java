/*
 * Map of named NavigationTimingNode entries that visitAll walks depth-first, passing each node to
 * the visitor together with its arrow-joined path from the root. Sibling order follows HashMap
 * iteration and is therefore unspecified.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import java.util.HashMap;
import java.util.Map;

public final class NodeTree extends HashMap<String, NavigationTimingNode> {

    public void visitAll(final NodeVisitor2 visitor) {
        visitChildren(this, "", visitor);
    }

    private static void visitChildren(final NodeTree children, final String prefix, final NodeVisitor2 visitor) {
        for (final Map.Entry<String, NavigationTimingNode> entry : children.entrySet()) {
            final String nodeName = entry.getKey();
            final NavigationTimingNode node = entry.getValue();

            // Build current path
            final String currentPath = prefix.isEmpty() ? nodeName : prefix + " \u2192 " + nodeName;

            // Visit this node
            visitor.visitNode(currentPath, node);

            // Recursively visit children
            if (!node.children().isEmpty()) {
                visitChildren(node.children(), currentPath, visitor);
            }
        }
    }
}
