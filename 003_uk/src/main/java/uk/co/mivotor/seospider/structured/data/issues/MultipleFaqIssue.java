package uk.co.mivotor.seospider.structured.data.issues;

import java.util.List;
import java.util.UUID;

import uk.co.mivotor.seospider.structured.data.type.StructuredDataType;

/**
 * Reports multiple FAQPage definitions on one page
 * <p>
 * Each instance gets a random subject, so no two instances are equal
 * </p>
 *
 */
public final class MultipleFaqIssue extends ShapeIssue {
    /**
     * Message body
     */
    private static String MESSAGE = "This page has multiple FAQPages. Google enforces there must be only one FAQPage type definition per page";

    /**
     * Creates a new instance.
     */
    public MultipleFaqIssue() {
        // A random subject keeps instances distinct; severity is error, unlike the product
        // warning.
        super(StructuredDataType.GOOGLE_FAQ, UUID.randomUUID().toString(), List.of(), Severity.ERROR);
    }

    @Override
    public final String getTitle() {
        return MESSAGE;
    }
}
