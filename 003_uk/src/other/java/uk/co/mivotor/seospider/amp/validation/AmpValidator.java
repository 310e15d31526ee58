package uk.co.mivotor.seospider.amp.validation;

import java.util.Optional;

/**
 * Interface for the AMP Validator.
 */
interface AmpValidator {
    /**
     * Validate the given amp HTML using the AMP validator
     *
     * @param ampHtml HTML string to be validated
     * @return AMP Validation result with details of the validated HTML
     */
    Optional<AmpValidationResult> validate(String ampHtml);

    /**
     * Clean up and shutdown AMP Validator. This instance will not be reusable after
     * this method is called.
     */
    void release();
}
