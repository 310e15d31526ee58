/*
 * Names the two kinds of save target a location can have.
 */
package uk.co.mivotor.utils.savelocation;

public enum SaveLocationType
{
	FILE,
	FOLDER
}
