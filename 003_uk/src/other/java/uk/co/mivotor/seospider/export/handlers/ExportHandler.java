/*
 * Splits a handler's work between a validator and a task. validate delegates straight to the
 * validator, run hands the filtered arguments to the task, and the two are not chained here.
 */
package uk.co.mivotor.seospider.export.handlers;

import java.util.List;

import uk.co.mivotor.seospider.exportchecks.Validator;
import uk.co.mivotor.seospider.export.jobs.Task;
import uk.co.mivotor.utils.exceptions.MessageException;

public abstract class ExportHandler implements Handler {

    private final Validator transformer;

    private final Task writer;

    protected ExportHandler(Validator validator, Task task) {
        this.transformer = validator;
        this.writer = task;
    }

    @Override
    public final List<String> validate(List<String> args) {
        // Returns the validator's result unchanged; run does not call this, so callers that want
        // checking call it before run.
        return transformer.validate(args);
    }

    @Override
    public final void run(List<String> args) throws MessageException {
        // The task receives filter(args), not args, and any MessageException from execute
        // propagates to the caller.
        writer.execute(filter(args));
    }
}
