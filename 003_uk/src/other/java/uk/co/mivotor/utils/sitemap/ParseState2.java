/*
 * Per-read state: inside-loc flag, finished flag, and the index entry being built.
 */
package uk.co.mivotor.utils.sitemap;

final class ParseState2 {

	// Parse state
	boolean inLoc = false;
	boolean finished = false;
	SiteMapIndexEntry entry = null;
}
