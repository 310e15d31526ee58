package uk.co.mivotor.seospider.structured.data.validation.google;

import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

import uk.co.mivotor.seospider.structured.data.nodes.TripleDocument;
import uk.co.mivotor.seospider.structured.data.nodes.visitor.NodeVisitor2;
import uk.co.mivotor.seospider.structured.data.nodes.visitor.ProductCounter;
import uk.co.mivotor.seospider.structured.data.parse.StructuredDataItem;

/** Rules that apply to the type of the item and the other items on the page */
public enum ProductRuleType {
	/**
	 * The index argument is accepted but never stored, so the constant's position is carried only
	 * by its ordinal.
	 */
	MULTIPLE_PRODUCTS(0, ProductGroupExtractor::new, ProductCounter::new);

	private final Supplier<Predicate<List<StructuredDataItem>>> predicateSupplier;
	private final Supplier<NodeVisitor2> targetSupplier;

	ProductRuleType(int index, Supplier<Predicate<List<StructuredDataItem>>> predicateSupplier, Supplier<NodeVisitor2> targetSupplier) {
		this.predicateSupplier = predicateSupplier;
		this.targetSupplier = targetSupplier;
	}

/** If the rule passes for the given items, go ahead and apply it */
	public final void apply(List<StructuredDataItem> items, List<TripleDocument> documents) {
		// A fresh predicate and visitor are built on every call, so state collected while testing
		// one page's items never leaks into the next call.
		Predicate<List<StructuredDataItem>> predicate = predicateSupplier.get();
		NodeVisitor2 target = targetSupplier.get();

		// The visitor is applied to every document only when the predicate reports a conflict;
		// otherwise the documents are left untouched.
		if (predicate.test(items)) {
			documents.forEach(doc -> doc.accept(target));
		}
	}
}
