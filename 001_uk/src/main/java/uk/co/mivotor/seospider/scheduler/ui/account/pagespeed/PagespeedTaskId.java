/*
 * Immutable value holding the single string API key that PagespeedTaskSource.getValue produces.
 */
package uk.co.mivotor.seospider.scheduler.ui.account.pagespeed;

public record PagespeedTaskId(String id) {
	
}
