package uk.co.mivotor.seospider.structured.data.google.rules;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.Resource;

import uk.co.mivotor.seospider.structured.data.issues.ShapeIssue;
import uk.co.mivotor.seospider.structured.data.issues.ValueListIssue;
import uk.co.mivotor.seospider.structured.data.type.validator.SchemaValidatorRegistry;

/**
 * Handles SHACL sh:or and sh:in constraints.
 * Passes if the value being validated matches ANY of the allowed values.
 * Reports an issue with the list of allowed values if none matched.
 */
public final class OrConstraintHandler extends ResultFactory
{
	/**
	 * Returns null when the value matches at least one allowed value, otherwise a ValueListIssue.
	 * With an empty allowed list nothing can match, so an issue with an empty allowed list is
	 * always reported.
	 */
	@Override
	public final ShapeIssue build(Model shapesModel, Model propModel, Model reportModel, Resource validationResult, boolean isIRI)
	{
		// Parse the allowed values from the constraint
		final List<String> allowedValues = getAllowedValues(shapesModel, validationResult);

		// Check if the value matches ANY of the allowed values
		final boolean matchesAny = allowedValues.stream()
			.anyMatch(expected -> SchemaValidatorRegistry.validate(expected, getValueText(propModel, validationResult, true, isIRI), isIRI));

		if (matchesAny) {
			return null; // Value is valid
		}

		// Build human-readable list of allowed values for the error message
		final List<String> allowedTypes = allowedValues.stream()
			.map(SchemaValidatorRegistry::describe)
			.collect(Collectors.toList());

		// The message lists every allowed value through SchemaValidatorRegistry.describe, in the
		// order the constraint gives them.
		return new ValueListIssue(
			getShapeType(shapesModel, validationResult),
			getFocusPredicate(propModel, validationResult),
			getResultPaths(propModel, reportModel, validationResult, isIRI),
			allowedTypes,
			getSeverity(validationResult)
		);
	}
}
