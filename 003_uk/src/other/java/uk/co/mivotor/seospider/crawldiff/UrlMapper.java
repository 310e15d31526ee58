/*
 * Converts URLs between their original and rewritten forms, in both directions.
 */
package uk.co.mivotor.seospider.crawldiff;

import java.util.Set;

interface UrlMapper {

    String rewrite(String url);

    String originalUrl(String rewrittenUrl);

    Set<String> getOriginalUrls();
}
