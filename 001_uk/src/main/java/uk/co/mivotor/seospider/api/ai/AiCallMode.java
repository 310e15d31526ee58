/*
 * Marks whether a prompt is a one-off test or a normal crawl request.
 */
package uk.co.mivotor.seospider.api.ai;

public enum AiCallMode {
    NORMAL,
    TESTING;
}
