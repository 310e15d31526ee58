/*
 * Reports a value that matches none of the allowed values listed by the result's constraint, and
 * returns null when one of them matches.
 */
package uk.co.mivotor.seospider.structured.data.validation.google;

import java.util.List;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.Resource;

import uk.co.mivotor.seospider.structured.data.validation.rules.SchemaTypeRegistry;
import uk.co.mivotor.seospider.structured.data.issues.ShapeIssue;
import uk.co.mivotor.seospider.structured.data.issues.ValueListIssue;

public final class InConstraintHandler extends ConstraintHandler {

	@Override
	public final ShapeIssue createConstraint(Model shapesGraph, Model fileGraph, Model resultGraph, Resource result, boolean isSchemaOrg) {
		ShapeIssue issue = null;
		List<String> inUris = getInUris(shapesGraph, result);
		// The data value is compared with each allowed URI through SchemaTypeRegistry.validate;
		// with an empty list anyMatch is false and an issue is raised.
		boolean hasConstraint = inUris.stream().anyMatch(uri -> SchemaTypeRegistry.validate(uri, getComparisonValue(fileGraph, result, true, isSchemaOrg), isSchemaOrg));

		if (!hasConstraint) {
			// The allowed values are shown to the user as schema URLs.
			List<String> inStrings = inUris.stream().map(SchemaTypeRegistry::getSchemaUrl).toList();

			issue = new ValueListIssue(getItemType(shapesGraph, result),
					getPath(fileGraph, result),
					getValues(fileGraph, resultGraph, result, isSchemaOrg),
					inStrings,
					getSeverity(result)
			);
		}
		return issue;
	}
}
