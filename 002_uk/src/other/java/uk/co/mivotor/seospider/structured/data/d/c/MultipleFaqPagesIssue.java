/*
 * Error in the GOOGLE_FAQ category with a fixed message about a page holding more than one
 * FAQPage.
 */
package uk.co.mivotor.seospider.structured.data.d.c;

import java.util.List;
import java.util.UUID;

import uk.co.mivotor.seospider.structured.data.d.id1986286646;

public final class MultipleFaqPagesIssue extends PropertyIssue {

    private static String MESSAGE = "This page has multiple FAQPages. Google enforces there must be only one FAQPage type definition per page";

    public MultipleFaqPagesIssue() {
        // A fresh random UUID as the property name makes every instance unequal to every other, so
        // repeated reports are all kept.
        super(id1986286646.GOOGLE_FAQ, UUID.randomUUID().toString(), List.of(), Severity.ERROR);
    }

    @Override
    public final String message() {
        return MESSAGE;
    }

}
