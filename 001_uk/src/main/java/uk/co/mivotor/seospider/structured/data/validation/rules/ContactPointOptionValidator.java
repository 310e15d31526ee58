package uk.co.mivotor.seospider.structured.data.validation.rules;

import java.util.List;

/**
 * Validator for the schema.org ContactPointOption enumeration.
 */
final class ContactPointOptionValidator extends EnumerationValidator {

    /**
     * Bare member names of the enumeration, with the term naming the enumeration itself.
     */
    ContactPointOptionValidator() {
        super("ContactPointOption", List.of(
                "HearingImpairedSupported",
                "TollFree"));
    }
}
