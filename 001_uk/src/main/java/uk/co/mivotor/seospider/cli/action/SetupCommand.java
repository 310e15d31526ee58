package uk.co.mivotor.seospider.cli.action;

import java.util.List;

import uk.co.mivotor.seospider.cli.SpiderContext;
import uk.co.mivotor.utils.files.FileUtils2;

/**
 * Prepares the save folder, runs {@link #setup} and then shows the window via
 * {@link uk.co.mivotor.seospider.cli.SpiderContext#showWindow}.
 */
public abstract class SetupCommand extends BaseTask {
    SetupCommand(SpiderContext context) {
        super(context);
    }

    @Override
    public final void execute(List<String> args) {
        // The folder is created before setup runs, so setup can rely on it existing.
        FileUtils2.ensureDirectory(context.getSaveFolder());
        setup();
        context.showWindow();
    }

    abstract void setup();
}
