/*
 * Builds an id1088717679 issue for a generic SHACL constraint result from the shared kind, focus
 * label, paths and message helpers. Severity comes first from the sh:severity declared on the
 * source constraint in the shapes model. It falls back to the result's own sh:resultSeverity when
 * the constraint declares none.
 */
package uk.co.mivotor.seospider.structured.data.d.b;

import java.util.List;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.RDFNode;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.rdf.model.Statement;
import org.topbraid.jenax.util.JenaUtil;
import org.topbraid.shacl.vocabulary.SH;

import uk.co.mivotor.seospider.structured.data.d.id1986286646;
import uk.co.mivotor.seospider.structured.data.d.c.id1088717679;
import uk.co.mivotor.seospider.structured.data.d.c.id2070281971;

public final class ConstraintResultBuilder extends ResultBuilder {
    @Override
    public final uk.co.mivotor.seospider.structured.data.d.c.id1986286646 createResult(final Model shapesModel, final Model reportModel, final Model originalDataModel, final Resource result, final boolean ignoreGenericErrorMessage) {
        id1986286646 kind = kindOf(shapesModel, result);

        final String reproductionPhrase = focusNodeLabel(reportModel, result);

        List<String> paths = resultPaths(reportModel, originalDataModel, result, ignoreGenericErrorMessage);

        // With ignoreGenericErrorMessage set, the constraint's own sh:message is skipped and the
        // report's result message is used instead.
        String specificMessage = message(shapesModel, result, ignoreGenericErrorMessage);

        final RDFNode constraint = JenaUtil.getProperty(result, SH.sourceConstraint);
        id2070281971 severity = null;
        if (constraint != null && constraint.isResource()) {
            final List<Statement> statements = shapesModel.listStatements(constraint.asResource(), SH.severity, (RDFNode) null).toList();

            if (!statements.isEmpty()) {
                Resource severityResource = statements.get(0).getObject().asResource();
                // Any declared severity other than sh:Violation, such as sh:Info, maps to WARNING;
                // only the first listed sh:severity statement is read.
                severity = severityResource.equals(SH.Violation) ? id2070281971.ERROR : id2070281971.WARNING;
            }
        }

        // Reached when the result has no resource sh:sourceConstraint or when that constraint
        // declares no sh:severity.
        if (severity == null) {
            severity = severityOf(result);
        }
        return new id1088717679(kind, reproductionPhrase, paths, specificMessage, severity);
    }

}
