package uk.co.mivotor.seospider.structured.data.google.rules;

import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

import uk.co.mivotor.seospider.structured.data.extract.StructuredDataBuilder;
import uk.co.mivotor.seospider.structured.data.node.Document;
import uk.co.mivotor.seospider.structured.data.node.visitor.FaqPageCounter;
import uk.co.mivotor.seospider.structured.data.node.visitor.ProductCounter;
import uk.co.mivotor.seospider.structured.data.node.visitor.Visitor;

/**
 * Validation rules for multi-document cardinality checks.
 * These rules operate on the full set of documents rather than individual graphs.
 */
public enum ValidationRule
{
	/** Checks for multiple Product nodes */
	MULTIPLE_PRODUCTS(ProductPredicate::new, ProductCounter::new),

	/** Checks for multiple FAQPage nodes */
	MULTIPLE_FAQ_PAGES(() -> new TypeCountPredicate("FAQPage"), FaqPageCounter::new);

	/**
	 * Suppliers give each apply call a fresh predicate and visitor. TypeCountPredicate keeps a
	 * running count, so a reused instance would carry counts over from earlier documents.
	 */
	private final Supplier<Predicate<List<StructuredDataBuilder>>> predicateSupplier;
	private final Supplier<Visitor> actionSupplier;

	ValidationRule(Supplier<Predicate<List<StructuredDataBuilder>>> predicateSupplier,
				   Supplier<Visitor> actionSupplier)
	{
		this.predicateSupplier = predicateSupplier;
		this.actionSupplier = actionSupplier;
	}

	/**
	 * Applies this rule to a set of documents if the predicate matches.
	 * Iterates all documents when the rule is violated (using the visitor).
	 */
	public void apply(List<StructuredDataBuilder> dataBuilders, List<Document> documents)
	{
		final Predicate<List<StructuredDataBuilder>> predicate = predicateSupplier.get();
		final Visitor visitor = actionSupplier.get();

		// The visitor only walks the documents when the predicate reports a violation. Otherwise
		// it is created but never used.
		if (predicate.test(dataBuilders)) {
			documents.forEach(doc -> doc.accept(visitor));
		}
	}
}
