/*
 * Defines one deferred unit of work, which PendingActions queues and TreeController.runPending
 * performs later.
 */
package uk.co.mivotor.seospider.ui.treetable;

interface Action {
	void perform();
}
