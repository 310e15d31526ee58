package uk.co.mivotor.seospider.structured.data.validation.rules;

import java.util.List;

/**
 * Validator for the schema.org RestrictedDiet enumeration.
 */
final class RestrictedDietValidator extends EnumerationValidator {

    /**
     * Bare member names in alphabetical order. The term names the enumeration, and the default
     * schema URL is built from it.
     */
    RestrictedDietValidator() {
        super("RestrictedDiet", List.of(
                "DiabeticDiet",
                "GlutenFreeDiet",
                "HalalDiet",
                "HinduDiet",
                "KosherDiet",
                "LowCalorieDiet",
                "LowFatDiet",
                "LowLactoseDiet",
                "LowSaltDiet",
                "VeganDiet",
                "VegetarianDiet"));
    }
}
