package uk.co.mivotor.seospider.structured.data.google.rules;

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

import uk.co.mivotor.seospider.structured.data.schema.StructuredDataUtils;

/**
 * Predicate that checks for multiple Product nodes.
 * Matches when there is more than one product, unless every product belongs to the same product group.
 */
public final class ProductPredicate extends TypeCountPredicate
{
	/**
	 * Group IDs go into both collections. The set gives the number of distinct groups and the list
	 * the number of products that resolved a group.
	 */
	private final Set<String> productIds = new HashSet<>();
	private final List<String> groupIds = new ArrayList<>();

	ProductPredicate()
	{
		super("Product");
	}

	/**
	 * Override to also track group IDs for Product-specific validation.
	 */
	@Override
	final void increment(Model model, Resource subject)
	{
		super.increment(model, subject);

		Optional<String> groupId = Optional.empty();
		// The first property that yields a group ID wins. An isVariantOf that points at a resource
		// that is not a ProductGroup leaves groupId empty, so the search carries on.
		for (Statement s : subject.listProperties().toList()) {
			final Property property = s.getPredicate();
			if ("inProductGroupWithID".equalsIgnoreCase(property.getLocalName())) {
				final RDFNode object = s.getObject();
				if (object.isLiteral()) {
					groupId = Optional.of(StructuredDataUtils.literalValue(object.asLiteral()));
				}
			} else if ("isVariantOf".equalsIgnoreCase(property.getLocalName()) && s.getObject().isResource()) {
				groupId = findGroupId(s.getObject().asResource());
			}
			if (groupId.isPresent()) {
				break;
			}
		}

		// Fall back to a ProductGroup that refers to this product
		if (groupId.isEmpty()) {
			// As a fallback, referrers of the product are checked, stopping at the first
			// ProductGroup that has a productGroupID.
			for (Resource visit : StructuredDataUtils.findReferrers(model, subject)) {
				groupId = findGroupId(visit);
				if (groupId.isPresent()) {
					break;
				}
			}
		}

		groupId.ifPresent(group -> {
			groupIds.add(group);
			productIds.add(group);
		});
	}

	/**
	 * Only matches when the products do not all share a single group ID.
	 */
	@Override
	final boolean hasMultiple()
	{
		// This is a violation only if there is more than one product and they do not all resolve
		// to one shared group. For example, three products all in group "G" give a set of size 1
		// and a list of size 3 equal to the count, so no violation. If one of the three had no
		// group, the list would have size 2, and that is a violation.
		if (super.hasMultiple() && (productIds.size() != 1 || groupIds.size() != count)) {
			return true;
		}
		return false;
	}

	/**
	 * Finds a productGroupID property in a ProductGroup resource.
	 */
	private static Optional<String> findGroupId(Resource subject)
	{
		Optional<String> rv = Optional.empty();
		// Only the first rdf:type is checked. The first productGroupID statement decides the
		// result, and a non-literal value gives empty.
		final Statement typeStatement = subject.getProperty(RDF.type);
		if (typeStatement != null &&
			typeStatement.getObject().isURIResource() &&
			"ProductGroup".equalsIgnoreCase(typeStatement.getObject().asResource().getLocalName())) {
			for (Statement s : subject.listProperties().toList()) {
				if (!"productGroupID".equalsIgnoreCase(s.getPredicate().getLocalName())) {
					continue;
				}
				rv = s.getObject().isLiteral() ? Optional.of(StructuredDataUtils.literalValue(s.getObject().asLiteral())) : Optional.empty();
				break;
			}
		}
		return rv;
	}
}
