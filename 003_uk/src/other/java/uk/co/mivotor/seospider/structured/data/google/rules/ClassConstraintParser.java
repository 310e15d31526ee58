/*
 * Turns a validation result whose constraint asks for a given class into a type-mismatch issue. It
 * reads the result's value node and collects the local names of that node's rdf:type objects from
 * the data model. It then reads the required class from the source shape in the shapes model. An
 * issue is returned only when none of the collected types satisfies that class; otherwise the
 * result is null.
 */
package uk.co.mivotor.seospider.structured.data.google.rules;

import java.util.ArrayList;
import java.util.List;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.RDFNode;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.rdf.model.Statement;
import org.apache.jena.vocabulary.RDF;
import org.topbraid.jenax.util.JenaUtil;
import org.topbraid.shacl.vocabulary.SH;

import uk.co.mivotor.seospider.structured.data.issues.ClassMismatchIssue;
import uk.co.mivotor.seospider.structured.data.issues.ShapeIssue;
import uk.co.mivotor.seospider.structured.data.validation.rules.SchemaTypeRegistry;
import uk.co.mivotor.seospider.structured.data.rdf.RdfUtils;

/**
 * Evaluates "must be of type" constraints
 *
 */
public final class ClassConstraintParser extends ResultFactory {
    @Override
    public final ShapeIssue build(final Model shapes, final Model model, final Model merged, final Resource subject, final boolean usesNesting) {
        final Resource sourceShape = JenaUtil.getProperty(subject, SH.sourceShape).asResource();

        final RDFNode value = JenaUtil.getProperty(subject, SH.value);
        final List<String> types = new ArrayList<>();
        // If the value is missing or is a literal, the list stays empty, no type can match, and
        // the issue's title shows 'Unknown' as the current type.
        if (value != null && value.isResource()) {
            for (final Statement node : model.listStatements(this.resolveResource(model, value.asResource(), usesNesting), RDF.type, (RDFNode)null).toList()) {
                if (node != null) {
                    // Literal rdf:type objects have no local name, so they are skipped.
                    if (!node.getObject().isResource()) {
                        continue;
                    }
                    types.add(RdfUtils.getLocalName(node.getObject().asResource()));
                }
            }
        }

        final String className = shapes.getProperty(sourceShape, SH.class_).getObject().asResource().getURI();
        // Each collected type is checked against the required class through the registry, with the
        // nesting flag passed on. A single accepted type is enough to suppress the issue.
        final boolean match = types.stream().anyMatch(t -> SchemaTypeRegistry.validate(className, t, usesNesting));
        // The registry's schema URL for the class is reported as the expected type, and the
        // collected names as the current types.
        final ClassMismatchIssue classMismatchIssue = !match ? new ClassMismatchIssue(this.getShapeType(shapes, subject), this.getFocusPredicate(model, subject), this.getResultPaths(model, merged, subject, usesNesting), SchemaTypeRegistry.getSchemaUrl(className), types, this.getSeverity(subject)) : null;
        return classMismatchIssue;
    }
}
