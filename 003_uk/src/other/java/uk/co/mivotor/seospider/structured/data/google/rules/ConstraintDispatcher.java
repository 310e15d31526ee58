package uk.co.mivotor.seospider.structured.data.google.rules;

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

import uk.co.mivotor.seospider.structured.data.issues.ShapeIssue;
import uk.co.mivotor.seospider.structured.data.schema.StructuredDataUtils;

/**
 * Turns SHACL validation results into readable issues, using a handler per constraint component.
 */
public final class ConstraintDispatcher
{
	private static final Logger LOGGER = LogManager.getLogger(ConstraintDispatcher.class);

	private static final Map<String, ResultFactory> HANDLERS;
	static {
		final Map<String, ResultFactory> map = new HashMap<>();
		// Handlers are keyed by the constraint component URI. Any component without an entry is
		// logged as unhandled and produces no issue.
		map.put(SH.MinCountConstraintComponent.getURI(), new DefaultResultFactory());
		map.put(SH.MaxCountConstraintComponent.getURI(), new MaxCountHandler());
		map.put(SH.OrConstraintComponent.getURI(), new OrConstraintHandler());
		map.put(SH.DatatypeConstraintComponent.getURI(), new DatatypeConstraintParser());
		map.put(SH.MinLengthConstraintComponent.getURI(), new MinLengthResultFactory());
		map.put(SH.MaxLengthConstraintComponent.getURI(), new MaxLengthResultFactory());
		map.put(SH.ClassConstraintComponent.getURI(), new ClassConstraintParser());
		map.put(SH.SPARQLConstraintComponent.getURI(), new SparqlConstraintHandler());
		// sh:in shares the sh:or handler. Its key is a literal URI string, so a change in the SH
		// constant's spelling would not affect it.
		map.put("http://www.w3.org/ns/shacl#InConstraintComponent", new OrConstraintHandler());

		HANDLERS = Collections.unmodifiableMap(map);
	}

	private ConstraintDispatcher()
	{
	}

	/**
	 * Handles a SHACL validation report by generating readable validation items based on the information
	 * carried inside.
	 *
	 * @param shapesModel      our shapes model (representing the requirements)
	 * @param propModel        the original input data
	 * @param validationReport the result from {@link org.topbraid.shacl.validation.ValidationUtil}
	 * @param results          the output items
	 * @param useRDFa          true if we loaded the underlying data model from RDFa
	 */
	public static void dispatch(Model shapesModel, Model propModel, Model validationReport, ValidationReport results, boolean useRDFa)
	{
		final List<Statement> resultList = validationReport.listStatements(null, RDF.type, SH.ValidationResult).toList();

		for (Statement statement : resultList) {
			final Resource validationResult = statement.getSubject();

			// Assumes every result has sh:sourceConstraintComponent, otherwise toString throws on
			// null.
			final Object o = JenaUtil.getProperty(validationResult, SH.sourceConstraintComponent);
			final String url = o.toString();
			final ResultFactory handler = HANDLERS.get(url);
			if (handler != null) {
				final ShapeIssue issue = handler.build(shapesModel, propModel, validationReport, validationResult, useRDFa);
				if (issue != null) {

					final RDFNode value = JenaUtil.getProperty(validationResult, SH.value);
					// A blank-node value owns the issue, since it is the nested object that
					// failed. URI and literal values fall back to the focus node.
					final Resource value1 = value == null || !value.isResource() || value.isURIResource() ? null : value.asResource();
					Resource owner = value1;
					if (owner == null) {
						// Fall back to the focus node when the value is not a blank node
						final RDFNode focusNode = JenaUtil.getProperty(validationResult, SH.focusNode);
						owner = focusNode == null || !focusNode.isResource() ? null : focusNode.asResource();
					}
					StructuredDataUtils.nodeIdentifier(owner);
					// Issues whose owner gives no identifier, including a null owner, are dropped.
					final String identifier = StructuredDataUtils.nodeIdentifier(owner);
					if (identifier != null) {
						results.add(identifier, issue);
					}
				}
			} else {
				LOGGER.error("Unhandled Constraint: {}", url);
			}
		}
	}
}
