/*
 * Callback interface that receives a navigation id together with one NavigationTimingNode.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

/**
 * Visitor for {@link NavigationTimingNode}s.
 *
 */
@FunctionalInterface
public interface NodeVisitor2 {

    void visitNode(String navigationId, NavigationTimingNode node);
}
