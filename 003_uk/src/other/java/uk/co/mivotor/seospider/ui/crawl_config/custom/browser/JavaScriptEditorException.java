/*
 * Unchecked exception that carries only a message string.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.browser;

final class JavaScriptEditorException extends RuntimeException {
    JavaScriptEditorException(final String message) {
        super(message);
    }
}
