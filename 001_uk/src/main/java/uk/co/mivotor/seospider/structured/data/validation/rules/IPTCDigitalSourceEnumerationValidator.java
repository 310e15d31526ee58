/*
 * Passes two IPTC digital-source names to EnumerationValidator, which supplies the matching and
 * the schema.org URL text.
 */
package uk.co.mivotor.seospider.structured.data.validation.rules;

import java.util.List;

/**
 * Validator for IPTCDigitalSourceEnumeration.
 */
public final class IPTCDigitalSourceEnumerationValidator extends EnumerationValidator {

    IPTCDigitalSourceEnumerationValidator() {
        super(
                "IPTCDigitalSourceEnumeration",
                List.of("TrainedAlgorithmicMediaDigitalSource", "AlgorithmicMediaDigitalSource")
        );
    }
}
