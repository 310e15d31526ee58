/*
 * Supplies three return-label names to EnumerationValidator, which handles scheme normalisation,
 * matching and the joined schema.org URL text.
 */
package uk.co.mivotor.seospider.structured.data.validation.rules;

import java.util.List;

/**
 * Validator for ReturnLabelSourceEnumeration.
 */
public final class ReturnLabelSourceEnumerationValidator extends EnumerationValidator {

    ReturnLabelSourceEnumerationValidator() {
        super(
                "ReturnLabelSourceEnumeration",
                List.of("ReturnLabelCustomerResponsibility",
                        "ReturnLabelDownloadAndPrint",
                        "ReturnLabelInBox")
        );
    }
}
