/*
 * Passes two loyalty-tier benefit names to EnumerationValidator, which performs the scheme
 * normalisation, the matching and the schema.org URL text.
 */
package uk.co.mivotor.seospider.structured.data.validation.rules;

import java.util.List;

/**
 * Validator for TierBenefitEnumeration.
 */
public final class TierBenefitEnumerationValidator extends EnumerationValidator {

    TierBenefitEnumerationValidator() {
        super(
                "TierBenefitEnumeration",
                List.of("TierBenefitLoyaltyPoints", "TierBenefitLoyaltyPrice")
        );
    }
}
