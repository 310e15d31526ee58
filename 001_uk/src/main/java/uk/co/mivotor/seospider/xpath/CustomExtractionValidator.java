/*
 * Turns a user's XPath into a ValidationResult by first rejecting empty input and then asking
 * XPathValidator whether the expression compiles and whether its inferred result type suits the
 * requested use. Each failure picks its own translated message: empty input, a wrong return type,
 * or a compile error that surfaces as SaxonApiException. Both of the later failures also log the
 * expression. The only shared state is the logger, so the two entry points can be called in any
 * order.
 */
package uk.co.mivotor.seospider.xpath;

import net.sf.saxon.s9api.SaxonApiException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.ValidationResult;
import seo.spider.extraction.CustomExtractionInfo;

import uk.co.mivotor.seospider.i18n.Messages;

/**
 * Validates user provided xpath expressions for custom extractions.
 */
public final class CustomExtractionValidator {
    private static final Logger logger = LogManager.getLogger(CustomExtractionValidator.class);

    private CustomExtractionValidator() {
    }

    /**
     * Validates an xpath expression for custom extraction.
     *
     * @param xpath    from user input
     * @param dataType user selected extraction type
     * @return valid or message on invalid reason
     */
    public static ValidationResult validateExtraction(final String xpath,
                                                      final CustomExtractionInfo.DataType dataType) {
        // Starts as valid and is replaced only on a failure, so the single return covers every
        // branch.
        ValidationResult result = ValidationResult.ofValid();

        // Emptiness is checked before compiling; a null xpath throws NullPointerException here
        // instead of producing a result.
        if (xpath.isEmpty()) {
            result = ValidationResult.ofInvalid(Messages.translate("custom.xpath.error",
                    Messages.translate("custom.error.empty")));
        } else {
            try {
                // False means the expression compiled but its result item type does not fit
                // dataType, e.g. count(//a) with OUTER_HTML, which needs nodes but gets an
                // integer.
                if (!XPathValidator.isValid(xpath, dataType)) {
                    logger.warn("Invalid extraction: '{}', {}", xpath, dataType);
                    result = ValidationResult.ofInvalid(Messages
                            .translate("configuration.custom.extraction.bad_return"));
                }
            } catch (SaxonApiException e) {
                // Compile errors land here, including an IllegalStateException that XPathValidator
                // rethrows; Saxon's message is only logged, and the user sees a generic translated
                // text.
                logger.warn("Invalid extraction: '{}', {} - {}", xpath, dataType, e.getMessage());
                result = ValidationResult.ofInvalid(Messages.translate("configuration.custom.extraction.invalid_function"));
            }
        }
        return result;
    }

    /**
     * Validates an xpath expression for custom search.
     *
     * @param xpath from user input
     * @return valid or message on invalid reason
     */
    public static ValidationResult validateXPath(final String xpath) {
        ValidationResult result = ValidationResult.ofValid();

        if (xpath.isEmpty()) {
            result = ValidationResult.ofInvalid(Messages.translate("custom.xpath.error",
                    Messages.translate("custom.error.empty")));
        } else {
            try {
                // Custom search always checks against INNER_HTML, so the expression must return
                // nodes, and string(//title) is rejected with the search-specific message.
                if (!XPathValidator.isValid(xpath, CustomExtractionInfo.DataType.INNER_HTML)) {
                    logger.warn("Invalid custom search XPath: '{}'", xpath);
                    result = ValidationResult.ofInvalid(Messages
                            .translate("configuration.custom.search.configure.xpath.bad_return"));
                }
            } catch (SaxonApiException e) {
                logger.warn("Invalid custom search XPath: '{}' - {}", xpath, e.getMessage());
                // This reuses the extraction's compile-error key, unlike the bad-return branch
                // above, which has its own search key.
                result = ValidationResult.ofInvalid(Messages.translate("configuration.custom.extraction.invalid_function"));
            }
        }
        return result;
    }
}
