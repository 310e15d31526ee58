package uk.co.mivotor.seospider.export.tasks;

import java.util.List;

import uk.co.mivotor.seospider.export.commands.Command;
import uk.co.mivotor.seospider.export.validators.ArgumentValidator;
import uk.co.mivotor.utils.startup2.ConfigException;

/**
 * Pairs a validator with a command. Validation and execution always delegate to these two fixed
 * parts.
 */
public abstract class TaskHandler implements ActionHandler
{
    private final ArgumentValidator dataSource;
    private final Command sink;

    protected TaskHandler(final ArgumentValidator dataSource, final Command sink)
    {
        this.dataSource = dataSource;
        this.sink = sink;
    }

    @Override
    public final List<String> validate(final List<String> errors)
    {
        // Any errors are reported through the list that is passed in and returned.
        return this.dataSource.validate(errors);
    }

    @Override
    public final void execute(final List<String> data) throws ConfigException
    {
        // The data is transformed by prepareInput before the sink receives it.
        this.sink.run(prepareInput(data));
    }
}
