/*
 * Converts a result of a SHACL SPARQL constraint into a LocatedIssue carrying the shape type,
 * focus predicate, result paths and the constraint's message. The severity comes from the
 * sh:severity declared on the source constraint in the shapes model when one exists, and otherwise
 * from the result itself.
 */
package uk.co.mivotor.seospider.structured.data.google.rules;

import java.util.List;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.RDFNode;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.rdf.model.Statement;
import org.topbraid.jenax.util.JenaUtil;
import org.topbraid.shacl.vocabulary.SH;

import uk.co.mivotor.seospider.structured.data.type.StructuredDataType;
import uk.co.mivotor.seospider.structured.data.issues.LocatedIssue;
import uk.co.mivotor.seospider.structured.data.issues.Severity;
import uk.co.mivotor.seospider.structured.data.issues.ShapeIssue;

public final class SparqlConstraintHandler extends ResultFactory
{
	@Override
	public final ShapeIssue build(Model shapesModel, Model propModel, Model reportModel, Resource validationResult, boolean isIRI)
	{
		final StructuredDataType shapeType = getShapeType(shapesModel, validationResult);
		final String focusPredicate = getFocusPredicate(propModel, validationResult);
		final List<String> valuePath = getResultPaths(propModel, reportModel, validationResult, isIRI);
		final String message = getResultMessage(shapesModel, validationResult, isIRI);
		// Read the severity from the source SPARQL constraint when it declares one
		Severity severity = null;
		final RDFNode sourceConstraint = JenaUtil.getProperty(validationResult, SH.sourceConstraint);
		if (sourceConstraint != null && sourceConstraint.isResource()) {
			// Looks up sh:severity on the constraint node in the shapes model rather than in the
			// report, so a value declared there takes precedence over the result's own severity.
			final List<Statement> severityStatements = shapesModel.listStatements(
				sourceConstraint.asResource(), SH.severity, (RDFNode) null).toList();
			if (!severityStatements.isEmpty()) {
				final Resource severityResource = severityStatements.get(0).getObject().asResource();
				// Only sh:Violation maps to ERROR; any other declared severity, such as sh:Warning
				// or sh:Info, becomes WARNING. If several are declared, the first one listed is
				// used.
				severity = severityResource.equals(SH.Violation) ? Severity.ERROR : Severity.WARNING;
			}
		}
		return new LocatedIssue(shapeType, focusPredicate, valuePath, message, severity == null ? getSeverity(validationResult) : severity);
	}
}
