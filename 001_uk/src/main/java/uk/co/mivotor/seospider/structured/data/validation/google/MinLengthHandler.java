/*
 * Converts an sh:minLength result into a MinValueIssue holding the limit read from the source
 * shape.
 */
package uk.co.mivotor.seospider.structured.data.validation.google;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.rdf.model.Statement;
import org.topbraid.jenax.util.JenaUtil;
import org.topbraid.shacl.vocabulary.SH;

import uk.co.mivotor.seospider.structured.data.issues.ShapeIssue;
import uk.co.mivotor.seospider.structured.data.issues.MinValueIssue;

public final class MinLengthHandler extends ConstraintHandler {
	@Override
	public final ShapeIssue createConstraint(Model shapesGraph, Model fileGraph, Model resultGraph, Resource result, boolean isSchemaOrg) {
		Resource shape = JenaUtil.getProperty(result, SH.sourceShape).asResource();
		Statement minLengthStatement = shapesGraph.getProperty(shape, SH.minLength);
		// Assumes the source shape carries an integer sh:minLength literal; a shape requiring at
		// least 1 character yields 1 here.
		int minLength = minLengthStatement.getObject().asLiteral().getInt();

		// Always returns an issue; the offending values come from the data graph through
		// getValues.
		return new MinValueIssue(getItemType(shapesGraph, result),
				getPath(fileGraph, result),
				getValues(fileGraph, resultGraph, result, isSchemaOrg),
				minLength,
				getSeverity(result)
		);
	}
}
