/*
 * Turns a SHACL max-length violation into an issue that, unlike the max-count case, also carries
 * child items from the data and the length limit itself.
 */
package uk.co.mivotor.seospider.structured.data.d.b;

import java.util.List;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.RDFNode;
import org.apache.jena.rdf.model.Resource;
import org.topbraid.jenax.util.JenaUtil;
import org.topbraid.shacl.vocabulary.SH;

import uk.co.mivotor.seospider.structured.data.validation.rules.SchemaTypeRegistry;
import uk.co.mivotor.seospider.structured.data.d.c.id1702790497;
import uk.co.mivotor.seospider.structured.data.issues.ShapeIssue;

public final class MaxLengthConstraintHandler extends ConstraintHandler {
	@Override
	public ShapeIssue createResult(Model ontology, Model data, Model report, Resource subject,
									 boolean useRegularUri) {
		final RDFNode context = getPath(ontology, subject);
		final List<RDFNode> valueNodes = getValueNodes(data, subject);
		final List<SchemaTypeRegistry> children = getChildren(data, report, subject, useRegularUri);
		// The limit is read from the ontology through the report result's sh:sourceShape, not from
		// the report; for a shape declaring sh:maxLength 110, maxLength becomes 110.
		final int maxLength = ontology
				.getProperty(
						JenaUtil.getProperty(subject, SH.sourceShape).asResource(),
						SH.maxLength)
				.getObject().asLiteral().getInt();
		final String severity = getSeverity(subject);
		return new id1702790497(context, valueNodes, children, maxLength, severity);
	}
}
