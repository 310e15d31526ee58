package uk.co.mivotor.seospider.task;

/**
 * What was the status of a task when it finished?
 */
public enum TaskStatus {
	/** The task executed successfully */
	SUCCESS,

	/** The task was stopped by the user */
	USER_CANCELLED
}
