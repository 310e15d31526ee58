/*
 * Base for the handlers: a validator and a task are fixed at construction, validate hands the
 * error list to the validator and returns its answer, and execute runs the task on the data after
 * filter2.
 */
package uk.co.mivotor.seospider.export.tasks;

import java.util.List;

import uk.co.mivotor.seospider.cli.action.Task2;
import uk.co.mivotor.seospider.cli.validation.Validator2;
import uk.co.mivotor.utils.startup2.ConfigException;

public abstract class TaskHandler implements ActionHandler
{
    private final Validator2 dataSource;
    private final Task2 sink;

    protected TaskHandler(final Validator2 dataSource, final Task2 sink)
    {
        this.dataSource = dataSource;
        this.sink = sink;
    }

    @Override
    public final List<String> validate(final List<String> errors)
    {
        return this.dataSource.validate(errors);
    }

    /**
     * A ConfigException thrown by the task propagates to the caller.
     */
    @Override
    public final void execute(final List<String> data) throws ConfigException
    {
        // The data is narrowed by filter2 before the sink receives it.
        this.sink.execute(filter2(data));
    }
}
