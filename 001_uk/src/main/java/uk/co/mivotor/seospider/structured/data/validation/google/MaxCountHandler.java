/*
 * Converts each sh:maxCount result into a MaxCountIssue unconditionally; unlike the class and
 * value-list handlers it never returns null, and it takes its values from getRawValues with the
 * shapes and result graphs.
 */
package uk.co.mivotor.seospider.structured.data.validation.google;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.Resource;

import uk.co.mivotor.seospider.structured.data.issues.ShapeIssue;
import uk.co.mivotor.seospider.structured.data.issues.MaxCountIssue;

public final class MaxCountHandler extends ConstraintHandler {
	@Override
	public final ShapeIssue createConstraint(Model shapesGraph, Model fileGraph, Model resultGraph, Resource result, boolean isSchemaOrg) {
		return new MaxCountIssue(getItemType(shapesGraph, result),
				getPath(fileGraph, result),
				getRawValues(shapesGraph, resultGraph, result),
				getSeverity(result)
		);
	}
}
