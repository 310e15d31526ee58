package uk.co.mivotor.utils.f;

/**
 * Chooses on which side of a locked control the lock glyph is placed.
 */
public enum Side {

	/** Draw glyph on left of this control. */
	LEFT,
	/** Draw glyph on right of this control. */
	RIGHT
}
