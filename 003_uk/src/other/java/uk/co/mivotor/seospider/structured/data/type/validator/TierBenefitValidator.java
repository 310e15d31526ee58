/*
 * Accepts a loyalty tier benefit by handing the enumeration term and its two allowed names to
 * ValueListType, which does the matching.
 */
package uk.co.mivotor.seospider.structured.data.type.validator;

import java.util.List;

public final class TierBenefitValidator extends ValueListType {
    TierBenefitValidator() {
        super("TierBenefitEnumeration", List.of("TierBenefitLoyaltyPoints", "TierBenefitLoyaltyPrice"));
    }
}
