/*
 * Returns a lowercased copy of a Jena model: subject URIs, predicate URIs, literal lexical forms,
 * literal datatypes and object URIs are lowercased unless the value contains the SHACL namespace,
 * or, except for predicates, the XML Schema namespace. Every statement is copied into a new model.
 * Each one is then removed there, its parts are rebuilt, and it is added back. Statements that
 * lowercase to the same triple merge into one, because a model holds a set of statements.
 */
package uk.co.mivotor.seospider.structured.data.c;

import java.util.List;

import org.apache.jena.rdf.model.Literal;
import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.ModelFactory;
import org.apache.jena.rdf.model.Property;
import org.apache.jena.rdf.model.RDFNode;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.rdf.model.ResourceFactory;
import org.apache.jena.rdf.model.Statement;

/**
 * Lowercases URIs and literals in RDF models, leaving SHACL and XML Schema ones as they are
 */
public final class RdfLowerCaser {

	public static Model lowerCaseModel(Model model) {
		// All changes are made on the copy, so the statements of the input model are neither
		// removed nor added.
		Model modelLower = ModelFactory.createDefaultModel().add(model);
		// toList takes a snapshot, so removing and re-adding statements inside the loop does not
		// disturb the iteration.
		for (Statement statement : modelLower.listStatements().toList()) {

			Resource subject = statement.getSubject();
			Property predicate = statement.getPredicate();
			RDFNode nodeValue = statement.getObject();

			modelLower.remove(subject, predicate, nodeValue);

			Resource subjectToAdd = subject;
			// Blank-node subjects are kept as they are.
			if (subject.isURIResource()) {
				subjectToAdd = model.createResource(subject.getURI().toLowerCase());
			}

			Property propertyToAdd = predicate;
			String predicateUri = predicate.getURI();

			// Only the SHACL namespace exempts a predicate, so predicates in the XML Schema
			// namespace are still lowercased.
			if (!isShaclUri(predicateUri)) {
				propertyToAdd = modelLower.createProperty(predicateUri.toLowerCase());
			}

			RDFNode valueNodeToAdd = nodeValue;
			if (nodeValue.isLiteral()) {
				Literal literal = nodeValue.asLiteral();
				String literalValue = literal.toString();
				// The namespace check runs on the literal's full string form, not only its lexical
				// form.
				if (isNotShaclOrXsd(literalValue)) {

					// Only the lexical form and the datatype are lowercased; the language tag is
					// reused unchanged, so "Acme Ltd"@en-GB becomes "acme ltd"@en-GB.
					String literalForm = literal.getLexicalForm().toLowerCase();
					String datatype = literal.getDatatypeURI();
					if (isNotShaclOrXsd(datatype)) {
						datatype = datatype.toLowerCase();
					}
					// A literal without a language tag is rebuilt as a typed literal with the
					// possibly lowercased datatype.
					literal = literal.getLanguage().isEmpty()
							? modelLower.createTypedLiteral(literalForm, datatype)
							: modelLower.createLiteral(literalForm, literal.getLanguage());
					valueNodeToAdd = literal;
				}

			}

			// A literal object is never a URI resource, so this branch only rewrites objects that
			// are URI resources.
			if (valueNodeToAdd.isURIResource()) {

				String objectUri = valueNodeToAdd.asResource().getURI();
				if (isNotShaclOrXsd(objectUri)) {
					valueNodeToAdd = ResourceFactory.createResource(objectUri.toLowerCase());
				}
			}

			modelLower.add(subjectToAdd, propertyToAdd, valueNodeToAdd);
		}

		return modelLower;
	}

	private static boolean isShaclUri(String uri) {
		return uri.toLowerCase().contains("http://www.w3.org/ns/shacl");
	}

	private static boolean isXmlSchemaUri(String uri) {
		return uri.toLowerCase().contains("http://www.w3.org/2001/xmlschema");
	}

	private static boolean isNotShaclOrXsd(String literalValue) {
		return !isShaclUri(literalValue) && !isXmlSchemaUri(literalValue);
	}

}
