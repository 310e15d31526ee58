package uk.co.mivotor.seospider.api.ahrefs;

import javax.annotation.Nonnull;

/**
 * URL to analyse
 *
 * @param url the url
 */
public record AhrefsUrl(@Nonnull String url) implements AhrefsTarget {
}
