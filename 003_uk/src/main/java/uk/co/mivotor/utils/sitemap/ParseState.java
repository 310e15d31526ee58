/*
 * Mutable parse state: a done flag plus the current url and image being built.
 */
package uk.co.mivotor.utils.sitemap;

final class ParseState {

	// Parse state
	boolean done = false;
	SiteMapUrl url = null;
	SiteMapImage image = null;
}
