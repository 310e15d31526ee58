/*
 * Unchecked exception that carries only a message, for JavaScript errors in this package.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.javascript;

final class JavascriptException extends RuntimeException {

    JavascriptException(final String message) {
        super(message);
    }
}
