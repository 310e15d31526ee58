/*
 * Accepts a refund type by handing the enumeration term and its three allowed names to
 * EnumerationValidator, which does the matching.
 */
package uk.co.mivotor.seospider.structured.data.validation.rules;

import java.util.List;

public final class RefundTypeValidator extends EnumerationValidator {
    RefundTypeValidator() {
        super("RefundTypeEnumeration", List.of("ExchangeRefund", "FullRefund", "StoreCreditRefund"));
    }
}
