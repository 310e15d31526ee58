/*
 * Converts an sh:maxLength result into a MaxValueIssue holding the limit read from the source
 * shape.
 */
package uk.co.mivotor.seospider.structured.data.validation.google;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.rdf.model.Statement;
import org.topbraid.jenax.util.JenaUtil;
import org.topbraid.shacl.vocabulary.SH;

import uk.co.mivotor.seospider.structured.data.issues.ShapeIssue;
import uk.co.mivotor.seospider.structured.data.issues.MaxValueIssue;

public final class MaxLengthHandler extends ConstraintHandler {
	@Override
	public final ShapeIssue createConstraint(Model shapesModel, Model dataModel, Model resultModel, Resource currentResource, boolean isSchemaOrg) {

		Resource sourceShape = JenaUtil.getProperty(currentResource, SH.sourceShape).asResource();
		Statement statement = shapesModel.getProperty(sourceShape, SH.maxLength);
		// Assumes the source shape carries an integer sh:maxLength literal; a shape limiting a
		// headline to 110 characters yields 110 here.
		int maxLength = statement.getObject().asLiteral().getInt();

		// Always returns an issue; the offending values come from the data model through
		// getValues.
		return new MaxValueIssue(getItemType(shapesModel, currentResource),
				getPath(dataModel, currentResource),
				getValues(dataModel, resultModel, currentResource, isSchemaOrg),
				maxLength,
				getSeverity(currentResource)
		);
	}
}
