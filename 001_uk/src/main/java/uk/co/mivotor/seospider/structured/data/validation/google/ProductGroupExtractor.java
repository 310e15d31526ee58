package uk.co.mivotor.seospider.structured.data.validation.google;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.Property;
import org.apache.jena.rdf.model.RDFNode;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.rdf.model.Statement;
import org.apache.jena.vocabulary.RDF;

import uk.co.mivotor.seospider.structured.data.rdf.RdfUtils;

/**
 * Records a product group ID per product so a page with several products can be checked for
 * belonging to one group.
 */
public final class ProductGroupExtractor extends NamedEntityExtractor {
	private final Set<String> uniqueIds = new HashSet<>();
	/**
	 * allIds keeps duplicates so its size counts products that yielded an ID, while uniqueIds
	 * counts distinct IDs.
	 */
	private final List<String> allIds = new ArrayList<>();

	ProductGroupExtractor() {
		super("Product");
	}

	@Override
	final void collect(Model model, Resource product) {
		super.collect(model, product);

		// Try apply rule
		Optional<String> productGroupId = Optional.empty();
		// Properties are matched by local name ignoring case, so any namespace spelling of these
		// names is accepted.
		for (Statement statement : product.listProperties().toList()) {
			Property prop = statement.getPredicate();
			if ("inProductGroupWithID".equalsIgnoreCase(prop.getLocalName())) {
				// Take the first of these as the product group ID
				RDFNode node = statement.getObject();
				if (node.isLiteral()) {
					productGroupId = Optional.of(RdfUtils.literalToString(node.asLiteral()));
				}
			} else if ("isVariantOf".equalsIgnoreCase(prop.getLocalName())) {
				// Might have child nodes referencing productGroupId
				RDFNode node = statement.getObject();
				if (node.isResource()) {
					productGroupId = findGroupId(node.asResource());
				}
			}

			// The first property that yields an ID wins; later properties are not examined.
			if (productGroupId.isPresent()) {
				break;
			}
		}

		// Rule didn't apply? Do searching for ProductGroup data
		if (productGroupId.isEmpty()) {
			// Only when the product names no group itself, groups that point at the product are
			// searched, stopping at the first with an ID.
			for (Resource resource : RdfUtils.findReferencingResources(model, product)) {
				productGroupId = findGroupId(resource);
				if (productGroupId.isPresent()) {
					break;
				}
			}
		}

		productGroupId.ifPresent(s -> {
			allIds.add(s);
			uniqueIds.add(s);
		});
	}

	@Override
	final boolean hasConflict() {
		// Example: three products, IDs "a","a" and one missing gives uniqueIds 1 and allIds 2,
		// which conflicts when expectedCount is 3.
		if (super.hasConflict()) {
			// Conflict if there's different IDs, or the inProductGroupWithID is missing
			// Otherwise there's probably some resources that don't have IDs
			return uniqueIds.size() != 1 || allIds.size() != expectedCount;
		} else {
			return false;
		}
	}

	private static Optional<String> findGroupId(Resource resource) {
		Optional<String> productGroupId = Optional.empty();
		// We should be pretty careful here to only consider the "true" product group resources
		// Check there's a property = type, value = ProductGroup
		Statement statement = resource.getProperty(RDF.type);
		// Only the single rdf:type returned by getProperty is checked, so a resource whose other
		// types include ProductGroup may be missed.
		if (statement != null) {
			RDFNode object = statement.getObject();
			if (object.isURIResource()) {
				if ("ProductGroup".equalsIgnoreCase(object.asResource().getLocalName())) {
					// TODO: handle multi-values. We're just taking one for now
					for (Statement prop : resource.listProperties().toList()) {
						if ("productGroupID".equalsIgnoreCase(prop.getPredicate().getLocalName())) {
							RDFNode node = prop.getObject();
							if (node.isLiteral()) {
								productGroupId = Optional.of(RdfUtils.literalToString(node.asLiteral()));
							}
							// Stops at the first productGroupID property even when its value is
							// not a literal, leaving the result empty.
							break;
						}
					}
				}
			}
		}
		return productGroupId;
	}
}
