/*
 * Distinguishes release, beta and alpha updates.
 */
package uk.co.mivotor.utils.updatechecker;

public enum UpdateType {
	UPDATE_TYPE_RELEASE,

	UPDATE_TYPE_BETA,

	UPDATE_TYPE_ALPHA
}
