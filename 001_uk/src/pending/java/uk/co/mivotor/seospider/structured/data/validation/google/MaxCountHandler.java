package uk.co.mivotor.seospider.structured.data.validation.google;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.Resource;

import uk.co.mivotor.seospider.structured.data.validation.constraints.Constraint;
import uk.co.mivotor.seospider.structured.data.validation.constraints.MaxCountConstraint;

public final class MaxCountHandler extends ConstraintHandler {
	@Override
	public final Constraint createConstraint(Model shapesGraph, Model fileGraph, Model resultGraph, Resource result, boolean isSchemaOrg) {
		// Unlike the length handlers, no limit is read from the shape; only type, path, raw values
		// and severity are carried.
		return new MaxCountConstraint(getItemType(shapesGraph, result),
				getPath(fileGraph, result),
				getRawValues(shapesGraph, resultGraph, result),
				getSeverity(result)
		);
	}
}
