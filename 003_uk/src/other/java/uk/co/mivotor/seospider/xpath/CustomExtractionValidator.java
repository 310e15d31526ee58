/*
 * Checks a user-supplied XPath before it is used for extraction and reports the outcome as an
 * ExtractionConfigStatus instead of throwing. Both entry points reject an empty expression, then
 * compile it through XPathResultTypeChecker. A compile failure and a result type that does not fit
 * the data type each give an invalid status with a different message key. The search variant
 * always checks against INNER_HTML, so only expressions typed as returning nodes pass, which is
 * what the node-set collector needs.
 */
package uk.co.mivotor.seospider.xpath;

import net.sf.saxon.s9api.SaxonApiException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.ExtractionConfigStatus;
import seo.spider.extraction.CustomExtractionInfo.DataType;
import uk.co.mivotor.seospider.messages.Messages;

public final class CustomExtractionValidator {
    private static final Logger log = LogManager.getLogger(CustomExtractionValidator.class);

    private CustomExtractionValidator() {
    }

    /**
     * The status starts valid and is replaced on each failing branch, so exactly one message is
     * reported; xpath must be non-null, since isEmpty is called on it directly.
     */
    public static ExtractionConfigStatus validate(String xpath, DataType dataType) {
        ExtractionConfigStatus status = ExtractionConfigStatus.ofValid();
        if (xpath.isEmpty()) {
            status = ExtractionConfigStatus.ofInvalid(
                    Messages.format("custom.xpath.error", Messages.get("custom.error.empty")));
        } else {
            try {
                if (!XPathResultTypeChecker.isResultTypeValid(xpath, dataType)) {
                    log.warn("Invalid extraction: '{}', {}", xpath, dataType);
                    status = ExtractionConfigStatus.ofInvalid(
                            Messages.get("configuration.custom.extraction.bad_return"));
                }
            } catch (SaxonApiException e) {
                log.warn("Invalid extraction: '{}', {} - {}", xpath, dataType, e.getMessage());
                status = ExtractionConfigStatus.ofInvalid(
                        Messages.get("configuration.custom.extraction.invalid_function"));
            }
        }
        return status;
    }

    public static ExtractionConfigStatus validateSearchXPath(String xpath) {
        ExtractionConfigStatus status = ExtractionConfigStatus.ofValid();
        if (xpath.isEmpty()) {
            status = ExtractionConfigStatus.ofInvalid(
                    Messages.format("custom.xpath.error", Messages.get("custom.error.empty")));
        } else {
            try {
                if (!XPathResultTypeChecker.isResultTypeValid(xpath, DataType.INNER_HTML)) {
                    log.warn("Invalid custom search XPath: '{}'", xpath);
                    status = ExtractionConfigStatus.ofInvalid(
                            Messages.get("configuration.custom.search.configure.xpath.bad_return"));
                }
            } catch (SaxonApiException e) {
                log.warn("Invalid custom search XPath: '{}' - {}", xpath, e.getMessage());
                status = ExtractionConfigStatus.ofInvalid(
                        Messages.get("configuration.custom.extraction.invalid_function"));
            }
        }
        return status;
    }
}
