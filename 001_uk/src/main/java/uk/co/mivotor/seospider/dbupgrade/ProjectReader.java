/*
 * Contract for reading a project that can be started, resumed, or cancelled with a reason.
 */
package uk.co.mivotor.seospider.dbupgrade;

public interface ProjectReader
{
    void start();

    void resume();

    void cancel(final CancelReason reason);
}
