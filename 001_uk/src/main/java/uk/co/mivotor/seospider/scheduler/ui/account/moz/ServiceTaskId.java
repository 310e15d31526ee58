/*
 * Immutable value holding the single string token that ServiceTaskSource.getValue produces.
 */
package uk.co.mivotor.seospider.scheduler.ui.account.moz;

public record ServiceTaskId(String id) {
	
}
