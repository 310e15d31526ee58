package uk.co.mivotor.seospider.structured.data.validation.google;

import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.RDFNode;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.rdf.model.Statement;
import org.apache.jena.vocabulary.RDF;

import uk.co.mivotor.seospider.structured.data.parse.StructuredDataItem;
import uk.co.mivotor.seospider.structured.data.rdf.RdfUtils;

/**
 * Generic predicate that counts occurrences of a specific type across all graphs.
 * Matches when more than one instance is found.
 */
public class NamedEntityExtractor implements Predicate<List<StructuredDataItem>>
{
	/**
	 * Compared with the local name of each rdf:type object, ignoring case.
	 */
	private final String typeName;
	/**
	 * The count starts at zero and only grows. A single instance must not be tested twice, or the
	 * totals from both runs add up.
	 */
	int expectedCount = 0;

	NamedEntityExtractor(String typeName)
	{
		this.typeName = typeName;
	}

	/**
	 * Returns true if more than one instance was found (rule violated).
	 */
	boolean hasConflict()
	{
		// Zero or one instance passes. Two or more, summed over every tested list, conflict.
		return expectedCount > 1;
	}

	/**
	 * Increments the count. Override for subclass-specific handling (e.g., tracking IDs).
	 */
	void collect(Model model, Resource subject)
	{
		// Runs once per matching type statement. A subject typed as both http and https schema.org
		// Product is counted twice.
		expectedCount++;
	}

	/**
	 * Counts across the whole list, not per item. Two items with one Product each return true.
	 */
	@Override
	public boolean test(List<StructuredDataItem> rdfBuilders)
	{
		// Builders without a label are skipped. Each label is parsed as N-Triples into its own
		// model before its typed subjects are counted.
		for (StructuredDataItem rdfBuilder : rdfBuilders) {
			final Optional<String> typeLabel = rdfBuilder.getParsedContent();
			if (!typeLabel.isPresent()) {
				continue;
			}

			// Each item gets its own model, so a subject URI that appears in two items is counted
			// once in each.
			final Model model = RdfUtils.parseNTriples(typeLabel.get());
			// The type match compares only the local name, ignoring case, so any namespace ending
			// in "Product" counts the same as schema.org's.
			final List<Resource> typeNodes = model.listStatements(null, RDF.type, (RDFNode) null).toList()
				.stream()
				.filter(s -> s.getObject().isURIResource() && typeName.equalsIgnoreCase(s.getObject().asResource().getLocalName()))
				.map(Statement::getSubject)
				.collect(java.util.stream.Collectors.toList());

			// Goes through collect so subclasses can record more than the count.
			for (Resource subject : typeNodes) {
				collect(model, subject);
			}
		}

		return hasConflict();
	}
}
