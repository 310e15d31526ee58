/*
 * Callback that receives a node's name and its timing, and can be written as a lambda.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

@FunctionalInterface
public interface NodeVisitor2 {

    void visitNode(String nodeName, NodeTiming nodeTiming);

}
