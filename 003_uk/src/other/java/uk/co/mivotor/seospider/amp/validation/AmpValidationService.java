package uk.co.mivotor.seospider.amp.validation;

import java.io.IOException;
import java.nio.file.Path;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.data.AmpHtmlValidationData;

/**
 * Utility class used to validate a given AMP html string.
 * <p>
 * This uses the AMP HTML validator to perform the AMP validation.
 * The validation results are also stored in the AmpHtmlValidationData
 * class.
 */
public class AmpValidationService {
    private static final Logger LOGGER = LogManager.getLogger(AmpValidationService.class);

    /**
     * A single validator, and therefore one Chrome process, is shared across all calls and created
     * lazily on first use.
     */
    private static AmpValidationService instance = null;

    private final AmpValidator validator;

    private AmpValidationService(final Path chromeExecutablePath, final Path chromeTempRoot) throws IOException {
        validator = new JsAmpValidator(chromeExecutablePath, chromeTempRoot);
    }

    /**
     * Validate the given AMP html using the AMP HTML validator
     *
     * @param ampHtml AMP HTML string which is to be validated
     * @return AmpHtmlValidationData containing details of validation
     */
    public static synchronized AmpHtmlValidationData validate(
            final Path chromeExecutablePath, final Path chromeTempRoot, final String ampHtml) {
        try {
            // The paths are used only when the instance is created; later calls with different
            // paths reuse the existing Chrome.
            if (instance == null) {
                instance = new AmpValidationService(chromeExecutablePath, chromeTempRoot);
            }
            final AmpValidationService service = instance;
            final String html = ampHtml;

            // Starts from defaults, so when validate returns empty, the caller receives default
            // data and no flags are set.
            final AmpHtmlValidationData validationData = new AmpHtmlValidationData();
            service.validator.validate(html)
                    .ifPresent(result -> {
                        validationData.setHasError(result.isFailed());
                        validationData.setDoctypeIsValid(!result.hasMissingDoctype());
                        validationData.setContainsHeadTag(!result.hasMissingHead());
                        validationData.setContainsBodyTag(!result.hasMissingBody());
                        validationData.setContainsCanonical(!result.hasMissingCanonical());
                        validationData.setCharsetIsValid(!result.hasMissingCharset());
                        validationData.setViewportIsValid(!result.hasMissingViewport());
                        validationData.setAmpScriptIsValid(!result.hasMissingEngineScript());
                        validationData.setAmpBoilerPlateIsValid(!result.hasMissingBoilerplate());
                        validationData.setContainsDisallowedTags(result.hasKnownError());
                    });

            return validationData;
        } catch (final IOException e) {
            LOGGER.warn(() -> "AMP Validation failed: " + e, e);
            // Unchecked exceptions from validation are not caught here and reach the caller.
            return new AmpHtmlValidationData();
        }
    }

    /**
     * Clean up and shutdown AmpValidator
     */
    public static synchronized void shutdown() {
        // After shutdown, the next validate call launches a new Chrome instead of using the
        // released one.
        if (instance != null) {
            instance.validator.release();
            instance = null;
        }
    }
}
