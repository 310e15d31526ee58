package uk.co.mivotor.utils.settings2;

/**
 * Which side of a node a visual element should be on.
 */
public enum Side2 {

	/**
	 * There are only two values, with no neutral or both-sides option.
	 */
	LEFT,
	RIGHT;

}
