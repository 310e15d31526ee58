/*
 * Checked exception that carries only a message, for method-handler failures.
 */
package seo.spider.spider.interception.handler;

public final class MethodHandlerException extends Exception {
    public MethodHandlerException(final String message) {
        super(message);
    }
}
