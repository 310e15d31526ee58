package uk.co.mivotor.seospider.structured.data.issues;

import java.util.List;
import java.util.UUID;

import uk.co.mivotor.seospider.structured.data.type.StructuredDataType;

/**
 * Warns about multiple products on one page
 * <p>
 * Each instance gets a random subject, so no two instances are equal
 * </p>
 *
 */
public final class MultipleProductsIssue extends ShapeIssue {
    /**
     * Message body
     */
    private static String MESSAGE = "This page has multiple products. Google recommend using product on a single product page";

    /**
     * Creates a new instance.
     */
    public MultipleProductsIssue() {
        // A random subject gives each instance a distinct identity, so repeated warnings are never
        // merged.
        super(StructuredDataType.GOOGLE_PRODUCT_SNIPPET, UUID.randomUUID().toString(), List.of(), Severity.WARNING);
    }

    @Override
    public final String getTitle() {
        return MESSAGE;
    }
}
