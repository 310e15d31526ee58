/*
 * Carries a link's URL and title as an immutable record.
 */
package uk.co.mivotor.seospider.markdown;

public record LinkTarget(String url, String title) {}
