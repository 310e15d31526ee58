/*
 * The two outcomes a control request can get: accepted or refused.
 */
package uk.co.mivotor.seospider.project;

public enum ControlResult {
	OK,
	REFUSED
}
