/*
 * Turns a SHACL max-count result into a MaxCountIssue by combining the shape type, focus
 * predicate, value paths and severity that ResultFactory derives from the shapes, data and report
 * models; it never returns null.
 */
package uk.co.mivotor.seospider.structured.data.google.rules;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.Resource;

import uk.co.mivotor.seospider.structured.data.issues.MaxCountIssue;
import uk.co.mivotor.seospider.structured.data.issues.ShapeIssue;

public final class MaxCountHandler extends ResultFactory
{
	@Override
	public final ShapeIssue build(Model shapesModel, Model propModel, Model reportModel, Resource validationResult, boolean isIRI)
	{
		return new MaxCountIssue(getShapeType(shapesModel, validationResult),
			getFocusPredicate(propModel, validationResult),
			getValuePaths(shapesModel, reportModel, validationResult),
			getSeverity(validationResult));
	}
}
