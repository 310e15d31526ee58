/*
 * Warning in the GOOGLE_PRODUCT_SNIPPET category with a fixed message about a page holding several
 * products.
 */
package uk.co.mivotor.seospider.structured.data.d.c;

import java.util.List;
import java.util.UUID;

import uk.co.mivotor.seospider.structured.data.d.id1986286646;

public final class MultipleProductsIssue extends PropertyIssue {

    private static String MESSAGE = "This page has multiple products. Google recommend using product on a single product page";

    public MultipleProductsIssue() {
        // A new random UUID as the property name keeps every instance unequal to all others, so no
        // two reports merge in a set.
        super(id1986286646.GOOGLE_PRODUCT_SNIPPET, UUID.randomUUID().toString(), List.of(), Severity.WARNING);
    }

    @Override
    public final String message() {
        return MESSAGE;
    }

}
