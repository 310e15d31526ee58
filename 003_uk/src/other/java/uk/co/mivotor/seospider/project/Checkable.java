/*
 * Declares one check step that may block and can be interrupted while it waits.
 */
package uk.co.mivotor.seospider.project;

interface Checkable {

    void check() throws InterruptedException;

}
