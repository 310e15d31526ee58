/*
 * Turns a SHACL max-count violation from the validation report into a ShapeIssue that carries the
 * shape's path, the offending value nodes, the report messages and the severity, using helpers
 * inherited from ConstraintHandler.
 */
package uk.co.mivotor.seospider.structured.data.d.b;

import java.util.List;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.RDFNode;
import org.apache.jena.rdf.model.Resource;

import uk.co.mivotor.seospider.structured.data.d.c.id1491090013;
import uk.co.mivotor.seospider.structured.data.issues.ShapeIssue;

public final class MaxCountConstraintHandler extends ConstraintHandler {
	@Override
	public ShapeIssue createResult(Model ontology, Model data, Model report, Resource subject,
									 boolean useRegularUri) {

		final RDFNode context = getPath(ontology, subject);
		final List<RDFNode> valueNodes = getValueNodes(data, subject);
		final String message = getMessages(ontology, report, subject);
		final String severity = getSeverity(subject);

		// Always returns an issue, so ValidationResultProcessor never skips a max-count violation
		// as a null result.
		return new id1491090013(context, valueNodes, message, severity);
	}
}
