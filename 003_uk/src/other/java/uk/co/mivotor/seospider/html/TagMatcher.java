/*
 * Declares a boolean check over tag, attribute, value, base href and encoding.
 */
package uk.co.mivotor.seospider.html;

interface TagMatcher {
    boolean handle(String tag, String attr, String value, String baseHref, String encoding);
}
