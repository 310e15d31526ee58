/*
 * Converts an sh:minInclusive result into a MinInclusiveConstraint that carries the numeric lower
 * bound found through findDoubleValue.
 */
package uk.co.mivotor.seospider.structured.data.validation.google;

import java.util.Optional;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.Resource;

import uk.co.mivotor.seospider.structured.data.issues.ShapeIssue;
import uk.co.mivotor.seospider.structured.data.issues.MinInclusiveConstraint;

final class MinInclusiveHandler extends ConstraintHandler {
	@Override
	public final ShapeIssue createConstraint(Model shapesGraph, Model fileGraph, Model resultGraph, Resource result, boolean isSchemaOrg) {
		String shapesUri = "http://www.w3.org/ns/shacl#minInclusive";
		// When no double bound is found, the issue is still built, with a null limit.
		Optional<Double> optional = findDoubleValue(shapesGraph, resultGraph, result, shapesUri);
		return new MinInclusiveConstraint(getItemType(shapesGraph, result),
				getPath(fileGraph, result),
				getRawValues(shapesGraph, resultGraph, result),
				getSeverity(result),
				optional.orElse(null)
		);
	}
}
