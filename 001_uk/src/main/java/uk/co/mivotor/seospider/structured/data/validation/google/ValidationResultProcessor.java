/*
 * Dispatches each SHACL validation result to a ConstraintHandler chosen by its constraint
 * component. Any issue that handler produces is filed in the ValidationReport under an identifier
 * of the data node it concerns. The handlers live in an unmodifiable map built once and shared by
 * all calls; a null from a handler means nothing is recorded for that result.
 */
package uk.co.mivotor.seospider.structured.data.validation.google;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.RDFNode;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.rdf.model.Statement;
import org.apache.jena.vocabulary.RDF;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.topbraid.jenax.util.JenaUtil;
import org.topbraid.shacl.vocabulary.SH;

import uk.co.mivotor.seospider.structured.data.google.rules.ValidationReport;
import uk.co.mivotor.seospider.structured.data.issues.ShapeIssue;
import uk.co.mivotor.seospider.structured.data.rdf.RdfUtils;

public final class ValidationResultProcessor {
	private static final Logger logger = LogManager.getLogger(ValidationResultProcessor.class);

	/**
	 * Keyed by constraint component URI; both the sh:or component and the sh:in component are
	 * served by InConstraintHandler instances.
	 */
	private static final Map<String, ConstraintHandler> handlers;

	static {
		Map<String, ConstraintHandler> map = new HashMap<>();
		map.put(SH.MinCountConstraintComponent.getURI(), new MinCountHandler());
		map.put(SH.MaxCountConstraintComponent.getURI(), new MaxCountHandler());
		map.put(SH.MinInclusiveConstraintComponent.getURI(), new MinInclusiveHandler());
		map.put(SH.MaxInclusiveConstraintComponent.getURI(), new MaxInclusiveHandler());
		map.put(SH.OrConstraintComponent.getURI(), new InConstraintHandler());
		map.put(SH.DatatypeConstraintComponent.getURI(), new DatatypeHandler());
		map.put(SH.MinLengthConstraintComponent.getURI(), new MinLengthHandler());
		map.put(SH.MaxLengthConstraintComponent.getURI(), new MaxLengthHandler());
		map.put(SH.ClassConstraintComponent.getURI(), new ClassConstraintHandler());
		map.put(SH.SPARQLConstraintComponent.getURI(), new SparqlConstraintHandler());
		map.put("http://www.w3.org/ns/shacl#InConstraintComponent", new InConstraintHandler());

		handlers = Collections.unmodifiableMap(map);
	}

	private ValidationResultProcessor() {}

	/**
	 * viewModel is the shapes graph that handlers read constraint details from, fileModel is the
	 * data graph, and validationResults is the SHACL result graph.
	 */
	public static void processResults(Model viewModel, Model fileModel, Model validationResults, ValidationReport report, boolean isSchemaOrg) {
		for (Statement statement : validationResults.listStatements(null, RDF.type, SH.ValidationResult).toList()) {
			Resource resource = statement.getSubject();
			RDFNode component = JenaUtil.getProperty(resource, SH.sourceConstraintComponent);
			// toString of a URI resource yields its URI, which matches the form of the map keys.
			String componentUri = component.toString();
			ConstraintHandler handler = handlers.get(componentUri);
			if (handler != null) {
				ShapeIssue violation = handler.createConstraint(viewModel, fileModel, validationResults, resource, isSchemaOrg);
				if (violation != null) {
					Resource item = null;
					RDFNode value = JenaUtil.getProperty(resource, SH.value);
					// A blank-node value is an intermediate item, such as a nested Offer, so the
					// issue is filed under it; a URI or literal value falls through to the focus
					// node.
					if (value != null && value.isResource() && !value.isURIResource()) {
						item = value.asResource();
					}
					if (item == null) {
						Resource focusNode = resource;
						RDFNode focusNodeProperty = JenaUtil.getProperty(focusNode, SH.focusNode);
						if (focusNodeProperty != null && focusNodeProperty.isResource()) {
							item = focusNodeProperty.asResource();
						}
					}
					RdfUtils.getResourceIdentifier(item);
					String cannonical = RdfUtils.getResourceIdentifier(item);
					// An issue whose node yields no identifier is dropped.
					if (cannonical != null) {
						report.add(cannonical, violation);
					}
				}
			} else {
				// Results from components with no entry in the map, such as sh:pattern, are logged
				// and skipped, so none of them reaches the report.
				logger.error("Unhandled Constraint: {}", componentUri);
			}
		}
	}
}
