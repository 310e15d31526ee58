/*
 * Turns a SHACL class-constraint result into a ClassMismatchIssue, or into null when the tested
 * node has an acceptable type. It collects every rdf:type of the value node from the data graph
 * and reads the expected sh:class from the result's source shape in the shapes graph.
 * SchemaTypeRegistry.validate then decides whether any collected type satisfies that class;
 * ValidationResultProcessor records nothing for a null return.
 */
package uk.co.mivotor.seospider.structured.data.validation.google;

import java.util.ArrayList;
import java.util.List;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.RDFNode;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.rdf.model.Statement;
import org.apache.jena.vocabulary.RDF;
import org.topbraid.jenax.util.JenaUtil;
import org.topbraid.shacl.vocabulary.SH;

import uk.co.mivotor.seospider.structured.data.validation.rules.SchemaTypeRegistry;
import uk.co.mivotor.seospider.structured.data.issues.ClassMismatchIssue;
import uk.co.mivotor.seospider.structured.data.issues.ShapeIssue;
import uk.co.mivotor.seospider.structured.data.rdf.RdfUtils;

public final class ClassConstraintHandler extends ConstraintHandler {
	@Override
	public final ShapeIssue createConstraint(Model shapesGraph, Model fileGraph, Model resultGraph, Resource result, boolean isSchemaOrg) {
		Resource shape = JenaUtil.getProperty(result, SH.sourceShape).asResource();

		List<String> types = new ArrayList<>();

		// Get the (intermediate) node that is being tested, and then get *all* that
		// node's types (there may be more than one).
		RDFNode valueNode = JenaUtil.getProperty(result, SH.value);
		if (valueNode != null && valueNode.isResource()) {
			Resource valueResource = valueNode.asResource();
			valueResource = getValueNode(fileGraph, valueResource, isSchemaOrg);

			// A node typed both Product and Offer yields two identifiers here; literal type
			// objects are skipped, so a literal or untyped value leaves the list empty.
			for (Statement statement : fileGraph.listStatements(valueResource, RDF.type, (RDFNode) null).toList()) {
				Resource obj;
				if (statement != null && statement.getObject().isResource()) {
					obj = statement.getObject().asResource();
					types.add(RdfUtils.getResourceIdentifier(obj));
				}
			}
		}

		// Assumes the source shape carries an sh:class whose object is a URI resource.
		Statement statement = shapesGraph.getProperty(shape, SH.class_);
		String uri = statement.getObject().asResource().getURI();

		ShapeIssue issue = null;
		// An empty type list makes anyMatch false, so an untyped or literal value is always
		// reported.
		boolean hasClass = types.stream().anyMatch(typeUri -> SchemaTypeRegistry.validate(uri, typeUri, isSchemaOrg));
		if (!hasClass) {
			String schemaUrl = SchemaTypeRegistry.getSchemaUrl(uri);
			issue = new ClassMismatchIssue(getItemType(shapesGraph, result),
					getPath(fileGraph, result),
					getValues(fileGraph, resultGraph, result, isSchemaOrg),
					schemaUrl,
					types,
					getSeverity(result)
			);
		}
		return issue;
	}
}
