/*
 * Pairs a test on a list of extracted items with an action, and applies the action to every result
 * when the test passes.
 */
package uk.co.mivotor.seospider.structured.data.d.b;

import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

import uk.co.mivotor.seospider.structured.data.a.b.id234677204;
import uk.co.mivotor.seospider.structured.data.a.b.id945878610;
import uk.co.mivotor.seospider.structured.data.a.id185793919;
import uk.co.mivotor.seospider.structured.data.b.id1986286646;

/**
 * Rules for dealing with multiple extracted items of the same schema type.
 */
public enum MultipleTypeRule {
	/**
	 * Products are tested by ProductHandler, which also compares product group ids; FAQ pages are
	 * tested by a plain SchemaTypeChecker for the FAQPage type.
	 */
	MULTIPLE_PRODUCTS(ProductHandler::new, id234677204::new),
	MULTIPLE_FAQ_PAGES(() -> new SchemaTypeChecker("FAQPage"),
			uk.co.mivotor.seospider.structured.data.a.b.id185793919::new),
	;

	private final Supplier<Predicate<List<id1986286646>>> predicateSupplier;
	private final Supplier<id945878610> actionSupplier;

	MultipleTypeRule(final Supplier<Predicate<List<id1986286646>>> predicate,
					 final Supplier<id945878610> action) {
		this.predicateSupplier = predicate;
		this.actionSupplier = action;
	}

	/**
	 * @param candidates The objects to validate.
	 */
	public void apply(final List<id1986286646> candidates,
					  final List<id185793919> results) {
		// A fresh predicate and action are built on every call, so state a predicate holds, such
		// as the ids ProductHandler collects, never carries over between calls.
		final Predicate<List<id1986286646>> predicate = predicateSupplier.get();
		final id945878610 action = actionSupplier.get();

		if (predicate.test(candidates)) {
			// The action goes to every result, not just to matching candidates; if the test fails,
			// nothing changes.
			results.forEach(result -> result.id1986286646(action));
		}
	}
}
