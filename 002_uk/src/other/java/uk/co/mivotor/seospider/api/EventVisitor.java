/*
 * Visitor with one visit overload per event type plus a no-argument visit, so each kind is handled
 * in its own method.
 */
package uk.co.mivotor.seospider.api;

public interface EventVisitor {
	void visit(id499292051 event);
	void visit(id1702790497 event);
	void visit(id1491090013 event);
	void visit(id247932021 event);
	void visit(id1986286646 event);
	void visit(id event);
	void visit(id234677204 uploadResponse);
	void visit();
	void visit(id896187477 e);
	void visit(id185793919 crawlEvent);
	void visit(id142006137 response);
	void visit(id406866189 data);
}
