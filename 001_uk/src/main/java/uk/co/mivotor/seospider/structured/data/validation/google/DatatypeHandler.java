package uk.co.mivotor.seospider.structured.data.validation.google;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.Resource;
import org.topbraid.jenax.util.JenaUtil;
import org.topbraid.shacl.vocabulary.SH;

import uk.co.mivotor.seospider.structured.data.issues.DatatypeMismatchIssue;
import uk.co.mivotor.seospider.structured.data.issues.ShapeIssue;
import uk.co.mivotor.seospider.structured.data.validation.rules.SchemaTypeRegistry;

/**
 * Evaluates "must be a valid xyz" constraints
 *
 */
public final class DatatypeHandler extends ConstraintHandler {
    @Override
    public final ShapeIssue createConstraint(final Model shapes, final Model model, final Model merged, final Resource subject, final boolean ontologyFlag) {
        // The source shape is read from the result resource, and its declaration in the shapes
        // graph supplies the expected datatype URI.
        final Resource sourceShape = JenaUtil.getProperty(subject, SH.sourceShape).asResource();

        // Assumes the source shape declares sh:datatype as a URI resource; a missing declaration
        // throws here.
        final String expectedDatatype = shapes.getProperty(sourceShape, SH.datatype).getObject().asResource().getURI();
        final String content = this.getComparisonValue(model, subject, false, ontologyFlag);
        // The same text checked here is shown as the current value in the issue title.
        final boolean validType = SchemaTypeRegistry.validate(expectedDatatype, content, ontologyFlag);
        // A valid value yields null, so callers get no issue for this result.
        final DatatypeMismatchIssue datatypeMismatchIssue = !validType
                ? new DatatypeMismatchIssue(this.getItemType(shapes, subject), this.getPath(model, subject), this.getValues(model, merged, subject, ontologyFlag), SchemaTypeRegistry.getSchemaUrl(expectedDatatype), content, SchemaTypeRegistry.getHintSuffix(expectedDatatype), this.getSeverity(subject))
                : null;
        // Null means the value passed the datatype check.
        return datatypeMismatchIssue;
    }
}
