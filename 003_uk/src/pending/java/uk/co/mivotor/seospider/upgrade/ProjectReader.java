package uk.co.mivotor.seospider.upgrade;

import uk.co.mivotor.seospider.dbupgrade.CancelReason;

public interface ProjectReader
{
    void start();

    void resume();

    void cancel(final CancelReason reason);
}
