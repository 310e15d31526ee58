/*
 * Turns a SHACL class-constraint result into an issue. It gathers the rdf:type names of the
 * offending value from the report and reads the class that the source shape requires. When
 * SchemaTypeRegistry.id1986286646 accepts any of those types for the required class, it returns
 * null. Otherwise it builds an id234677204 carrying the kind, focus label, paths, expected type,
 * found types and severity.
 */
package uk.co.mivotor.seospider.structured.data.d.b;

import uk.co.mivotor.seospider.structured.data.google.rules.ResultFactory;
import java.util.ArrayList;
import java.util.List;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.RDFNode;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.rdf.model.Statement;
import org.apache.jena.vocabulary.RDF;
import org.topbraid.jenax.util.JenaUtil;
import org.topbraid.shacl.vocabulary.SH;

import uk.co.mivotor.seospider.structured.data.rdf.RdfUtils;
import uk.co.mivotor.seospider.structured.data.validation.rules.SchemaTypeRegistry;
import uk.co.mivotor.seospider.structured.data.d.c.id234677204;

public final class ClassConstraintBuilder extends ResultFactory {
    @Override
    public final uk.co.mivotor.seospider.structured.data.issues.ShapeIssue createResult(final Model shapesModel, final Model reportModel, final Model originalDataModel, final Resource result, final boolean ignoreGenericErrorMessage) {
        // The result must carry sh:sourceShape, because asResource is called on it before anything
        // else runs.
        final Resource sourceShape = JenaUtil.getProperty(result, SH.sourceShape).asResource();
        boolean allTypesUnchecked = false;

        List<String> readableSpecifiedValues = new ArrayList<>();
        RDFNode value = JenaUtil.getProperty(result, SH.value);

        // A literal or absent value leaves the list of found types empty, so nothing can match and
        // an issue is always built.
        if (value != null && value.isResource()) {
            // the value's types are looked up in the report

            final List<Statement> statements = reportModel.listStatements(resolveNode(reportModel, value.asResource(), ignoreGenericErrorMessage), RDF.type, (RDFNode) null).toList();
            for (final Statement rawStatement : statements) {
                if ((rawStatement != null) && rawStatement.getObject().isResource()) {
                    readableSpecifiedValues.add(RdfUtils.id142006137(rawStatement.getObject().asResource()));
                }
            }
        }

        // Precondition: the source shape has an sh:class with a URI object, and only one such
        // value is read.
        final String readableRequiredValue = shapesModel.getProperty(sourceShape, SH.class_).getObject().asResource().getURI();

        // The flag is true when at least one found type satisfies the required class; for example,
        // a value typed as both A and B passes if either is accepted.
        allTypesUnchecked = readableSpecifiedValues.stream().anyMatch(x -> SchemaTypeRegistry.id1986286646(readableRequiredValue, x, ignoreGenericErrorMessage));

        id234677204 rtrn = null;

        if (!allTypesUnchecked) {
            String expectedType = SchemaTypeRegistry.id1986286646(readableRequiredValue);
            rtrn = new id234677204(kindOf(shapesModel, result), focusNodeLabel(reportModel, result), resultPaths(reportModel, originalDataModel, result, ignoreGenericErrorMessage),
                    expectedType, readableSpecifiedValues, severityOf(result));
        }

        // Null tells the caller that this result produced no issue.
        return rtrn;
    }
}
