/*
 * Converts an sh:maxInclusive result into a MaxInclusiveConstraint that carries the numeric upper
 * bound found through findDoubleValue.
 */
package uk.co.mivotor.seospider.structured.data.validation.google;

import java.util.Optional;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.Resource;

import uk.co.mivotor.seospider.structured.data.issues.ShapeIssue;
import uk.co.mivotor.seospider.structured.data.issues.MaxInclusiveConstraint;

public final class MaxInclusiveHandler extends ConstraintHandler {
	@Override
	public final ShapeIssue createConstraint(Model shapesGraph, Model fileGraph, Model resultGraph, Resource result, boolean isSchemaOrg) {
		String shapesUri = "http://www.w3.org/ns/shacl#maxInclusive";
		// When no double bound is found, the issue is still built, with a null limit.
		Optional<Double> optional = findDoubleValue(shapesGraph, resultGraph, result, shapesUri);

		return new MaxInclusiveConstraint(getItemType(shapesGraph, result),
				getPath(fileGraph, result),
				getRawValues(shapesGraph, resultGraph, result),
				getSeverity(result),
				optional.orElse(null)
		);
	}
}
