/*
 * Wraps a Runnable so that it is skipped when the owner's id234677204 flag is true. The owner's
 * id142006137 is released exactly once per run, whether the task ran, was skipped or threw. Any
 * exception is logged as fatal and rethrown as an AssertionError.
 */
package uk.co.mivotor.seospider.data;

final class RunnableGuard implements Runnable
{
    private final Runnable delegate;
    private id1702790497 owner;

    RunnableGuard(final id1702790497 buffer, final Runnable delegate)
    {
        this.owner = buffer;
        this.delegate = delegate;
    }

    @Override
    public final void run()
    {
        try
        {
            if (!this.owner.id234677204)
            {
                this.delegate.run();
            }
        }
        catch (final Exception e)
        {
            id1702790497.id1986286646.fatal("Exception running runnable " + e, e);
            throw new AssertionError(e);
        }
        finally
        {
            this.owner.id142006137.release();
        }
    }
}
