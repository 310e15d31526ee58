/*
 * One control request: its phase, sender instance and pid, start time and force flag.
 */
package uk.co.mivotor.seospider.project;

public record ControlRequest(Phase kind, String instance, String pid, long startedAt, boolean force) { }
