package uk.co.mivotor.seospider.upgrade;

public interface ProjectReader
{
    void start();

    void resume();

    void cancel(final CancellationReason reason);
}
