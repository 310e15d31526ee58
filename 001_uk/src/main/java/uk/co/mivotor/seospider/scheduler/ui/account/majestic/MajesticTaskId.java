/*
 * Immutable value holding the single string key that MajesticTaskSource.getValue produces.
 */
package uk.co.mivotor.seospider.scheduler.ui.account.majestic;

public record MajesticTaskId(String id) {
	
}
