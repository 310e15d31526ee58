/*
 * Contract for checking one link's element name, tag name, link, name and text, returning whether
 * it matched.
 */
package uk.co.mivotor.seospider.t;

interface Handler {

	boolean handle(String elementName, String linkTagName, String link, String linkName, String linkText);
}
