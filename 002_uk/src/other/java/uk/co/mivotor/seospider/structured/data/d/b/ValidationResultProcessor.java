/*
 * Turns a SHACL validation report into issues grouped by schema type. A fixed map sends each
 * constraint component URI to its ConstraintHandler. process walks every sh:ValidationResult and
 * lets the matching handler build an issue. It then picks the data node the issue belongs to and
 * files the issue under that node's type in the result object.
 */
package uk.co.mivotor.seospider.structured.data.d.b;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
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

import uk.co.mivotor.seospider.structured.data.c.id1491090013;
import uk.co.mivotor.seospider.structured.data.d.c.id1986286646;

public final class ValidationResultProcessor {
	private static final Logger LOGGER = LogManager.getLogger(ValidationResultProcessor.class);
	private static final Map<String, ConstraintHandler> CONSTRAINT_HANDLERS;
	static {
		final Map<String, ConstraintHandler> map = new HashMap<>();
		map.put(SH.MinCountConstraintComponent.getURI(), new MinCountConstraintHandler());
		map.put(SH.MaxCountConstraintComponent.getURI(), new MaxCountConstraintHandler());
		map.put(SH.OrConstraintComponent.getURI(), new OrConstraintHandler());
		map.put(SH.DatatypeConstraintComponent.getURI(), new DatatypeConstraintHandler());
		map.put(SH.MinLengthConstraintComponent.getURI(), new MinLengthConstraintHandler());
		map.put(SH.MaxLengthConstraintComponent.getURI(), new MaxLengthConstraintHandler());
		map.put(SH.ClassConstraintComponent.getURI(), new ClassConstraintHandler());
		map.put(SH.SPARQLConstraintComponent.getURI(), new SparqlConstraintHandler());
		// sh:in is keyed by its literal URI and shares OrConstraintHandler with sh:or.
		map.put("http://www.w3.org/ns/shacl#InConstraintComponent", new OrConstraintHandler());
		// The map is read-only after class load, so the same handler instances serve every process
		// call.
		CONSTRAINT_HANDLERS = Collections.unmodifiableMap(map);
	}

	private ValidationResultProcessor() {
	}

	/**
	 * Process all violations and collect the results against the type of their node
	 */
	public static void process(final Model ontology, final Model data, final Model report,
							   final id1434253325 results, final boolean useRegularUri) {
		final List<Statement> violations = report.listStatements(null, RDF.type, SH.ValidationResult).toList();

		for (final Statement statement : violations) {
			final Resource subject = statement.getSubject();
			final RDFNode rdfNode = JenaUtil.getProperty(subject, SH.sourceConstraintComponent);
			// toString of a URI resource is its URI, which matches the keys built with getURI.
			final String sourceConstraintComponent = rdfNode.toString();
			final ConstraintHandler shaclHandler = CONSTRAINT_HANDLERS.get(sourceConstraintComponent);

			// Components with no handler, such as sh:pattern, are logged and skipped, so they
			// never reach the results.
			if (shaclHandler == null) {
				LOGGER.error("Unhandled Constraint: {}", sourceConstraintComponent);
				continue;
			}

			final id1986286646 result = shaclHandler.createResult(ontology, data, report, subject, useRegularUri);

			if (result != null) {
				// A blank-node sh:value is preferred, so a violation whose value is a nested
				// anonymous item is filed under that item's type; otherwise the focus node is
				// used.
				Resource node = null;
				final RDFNode value = JenaUtil.getProperty(subject, SH.value);
				if (value != null && value.isResource() && !value.isURIResource()) {
					node = value.asResource();
				}

				if (node == null) {
					final RDFNode focusNode = JenaUtil.getProperty(subject, SH.focusNode);
					if (focusNode != null && focusNode.isResource()) {
						node = focusNode.asResource();
					}
				}

				id1491090013.id1986286646(node);
				final String type = id1491090013.id1986286646(node);

				// Issues whose node yields no type are dropped without logging.
				if (type != null) {
					results.id1986286646(type, result);
				}
			}
		}
	}
}
