/*
 * Receives the level picked in ExpandToLevelMenuItem's dialog.
 */
package uk.co.mivotor.utils.bg.contextmenu;

@FunctionalInterface
public interface LevelHandler {

	void handle(final int level);

}
