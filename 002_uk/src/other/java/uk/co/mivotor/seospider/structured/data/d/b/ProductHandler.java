/*
 * Extends the Product type check by recording one product group id for each collected candidate.
 * collect first looks at the candidate's own inProductGroupWithID literal or at an isVariantOf
 * ProductGroup. If neither gives an id, it tries the resources returned by
 * id1491090013.id142006137, keeping the first id found. isValid fails when all recorded ids are
 * identical and their count equals expectedCount.
 */
package uk.co.mivotor.seospider.structured.data.d.b;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.Property;
import org.apache.jena.rdf.model.RDFNode;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.rdf.model.Statement;
import org.apache.jena.vocabulary.RDF;

import uk.co.mivotor.seospider.structured.data.c.id1491090013;

public final class ProductHandler extends SchemaTypeChecker {
	private final Set<String> distinctIds;
	private final List<String> productIds;
	ProductHandler() {
		super("Product");
		this.distinctIds = new HashSet<>();
		this.productIds = new ArrayList<>();
	}

	@Override
	void collect(final Model ontology, final Resource candidate) {
		super.collect(ontology, candidate);

		Optional<String> groupId = Optional.empty();

		for (final Statement statement : candidate.listProperties().toList()) {
			final Property property = statement.getPredicate();

			// Properties are matched by local name, ignoring case, so any namespace matches.
			if ("inProductGroupWithID".equalsIgnoreCase(property.getLocalName())) {
				final RDFNode object = statement.getObject();
				if (object.isLiteral()) {
					groupId = Optional.of(id1491090013.id1986286646(object.asLiteral()));
				}
			} else if ("isVariantOf".equalsIgnoreCase(property.getLocalName())) {
				final RDFNode object = statement.getObject();
				if (object.isResource()) {
					groupId = productGroupId(object.asResource());
				}
			}

			// The first property that yields an id wins, and later statements are not examined.
			if (groupId.isPresent()) {
				break;
			}
		}

		if (groupId.isEmpty()) {
			final Iterator<?> iterator = id1491090013.id142006137(ontology, candidate).iterator();
			// This fallback runs only when the candidate's own properties give no id, and each
			// element is cast to Resource.
			while (iterator.hasNext() && groupId.isEmpty()) {
				groupId = productGroupId((Resource) iterator.next());
			}
		}

		groupId.ifPresent(rdfNode -> {
			productIds.add(rdfNode);
			distinctIds.add(rdfNode);
		});
	}

	@Override
	boolean isValid() {
		// For example, three products all in group G1 with expectedCount 3 give one distinct id
		// and three ids, so isValid is false; if one product had no group id, the list size 2
		// differs from 3 and only super.isValid decides.
		return super.isValid() && (distinctIds.size() != 1 || productIds.size() != expectedCount);
	}

	private static Optional<String> productGroupId(final Resource subject) {
		Optional<String> val = Optional.empty();

		// Only one rdf:type statement is examined, so a resource with several types may not be
		// recognised as a ProductGroup.
		final Statement rdfType = subject.getProperty(RDF.type);

		if (rdfType != null && rdfType.getObject().isURIResource() && "ProductGroup"
				.equalsIgnoreCase(rdfType.getObject().asResource().getLocalName())) {
			for (final Statement statement : subject.listProperties().toList()) {
				final Property property = statement.getPredicate();
				if ("productGroupID".equalsIgnoreCase(property.getLocalName())) {
					final RDFNode object = statement.getObject();
					if (object.isLiteral()) {
						val = Optional.of(id1491090013.id1986286646(object.asLiteral()));
					}
					// Stops at the first productGroupID property even when its value is not a
					// literal, which leaves the result empty.
					break;
				}
			}
		}

		return val;
	}
}
