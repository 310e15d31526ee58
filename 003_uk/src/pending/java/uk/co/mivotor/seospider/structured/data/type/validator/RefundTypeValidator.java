package uk.co.mivotor.seospider.structured.data.type.validator;

import java.util.List;

public final class RefundTypeValidator extends ValueListType {
    RefundTypeValidator() {
        // Only these three bare refund names are listed.
        super("RefundTypeEnumeration", List.of("ExchangeRefund", "FullRefund", "StoreCreditRefund"));
    }
}
