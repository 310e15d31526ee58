package uk.co.mivotor.seospider.structured.data.a.b;

import uk.co.mivotor.seospider.structured.data.nodes.ListNode;
import uk.co.mivotor.seospider.structured.data.nodes.ParseErrorNode;

/**
 * The visitor when applied over a node structure will visit each of the key nodes.  This visitor allows a method to
 * run against the tree structure without looply complex logic to breaking down each of the node components.  Each node
 * in the tree is immediately visited and required processing undertaken.
 */
public interface NodeVisitor {

    /**
     * Each node kind has its own overload, so a visitor receives the concrete type and needs no
     * casts; only the class overload has children to walk.
     */
    void visit(ParseErrorNode nClass);

    void visit(ListNode node);

    void visit(ParseErrorNode node);
}
