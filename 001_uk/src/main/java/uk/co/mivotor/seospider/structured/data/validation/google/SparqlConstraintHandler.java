/*
 * Builds a LocatedIssue for a SPARQL-based constraint result, carrying the constraint's message
 * and a severity taken from the constraint node itself when it declares one.
 */
package uk.co.mivotor.seospider.structured.data.validation.google;

import java.util.List;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.RDFNode;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.rdf.model.Statement;
import org.topbraid.jenax.util.JenaUtil;
import org.topbraid.shacl.vocabulary.SH;

import uk.co.mivotor.seospider.structured.data.type.StructuredDataType;
import uk.co.mivotor.seospider.structured.data.issues.ShapeIssue;
import uk.co.mivotor.seospider.structured.data.issues.Severity;
import uk.co.mivotor.seospider.structured.data.issues.LocatedIssue;

public final class SparqlConstraintHandler extends ConstraintHandler {
	@Override
	public final ShapeIssue createConstraint(Model shapesGraph, Model fileGraph, Model resultGraph, Resource result, boolean isSchemaOrg) {

		StructuredDataType type = getItemType(shapesGraph, result);
		String path = getPath(fileGraph, result);
		List<String> values = getValues(fileGraph, resultGraph, result, isSchemaOrg);
		String message = getMessage(shapesGraph, result, isSchemaOrg);

		Severity severity = null;
		RDFNode constraintNode = JenaUtil.getProperty(result, SH.sourceConstraint);
		if (constraintNode != null && constraintNode.isResource()) {
			// Reads sh:severity from the sh:sourceConstraint node in the shapes graph, so a SPARQL
			// constraint can carry its own level; only the first statement found is used.
			List<Statement> statementList = shapesGraph.listStatements(constraintNode.asResource(), SH.severity, (RDFNode) null).toList();
			if (!statementList.isEmpty()) {
				Resource resource = statementList.getFirst().getObject().asResource();
				// sh:Violation maps to ERROR; sh:Warning, sh:Info or any other value maps to
				// WARNING.
				severity = resource.equals(SH.Violation) ? Severity.ERROR : Severity.WARNING;
			}
		}

		// With no constraint-level severity, it falls back to getSeverity on the result.
		return new LocatedIssue(type, path, values, message, severity == null ? getSeverity(result) : severity);
	}
}
