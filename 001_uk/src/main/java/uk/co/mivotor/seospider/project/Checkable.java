/*
 * A check whose wait can be interrupted by the calling thread.
 */
package uk.co.mivotor.seospider.project;

interface Checkable {

	void check() throws InterruptedException;

}
