/*
 * Tells whether a save location is a single file or a folder. SaveLocationData requires one of
 * these values.
 */
package uk.co.mivotor.utils.M;

public enum SaveLocationType {
	FILE,
	FOLDER,
}
