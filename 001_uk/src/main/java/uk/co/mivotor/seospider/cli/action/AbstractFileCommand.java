/*
 * Runs a file-based command over its arguments. In headless mode the save folder is created first.
 * Then, in list order, each argument has its attachments collected through the context and is
 * handed to the subclass's processPath.
 */
package uk.co.mivotor.seospider.cli.action;

import java.util.List;

import uk.co.mivotor.seospider.cli.SpiderContext;
import uk.co.mivotor.utils.files.FileUtils2;

public abstract class AbstractFileCommand extends BaseTask {
    AbstractFileCommand(SpiderContext context) {
        super(context);
    }

    @Override
    public final void execute(List<String> args) {
        if (context.isHeadless()) {
            FileUtils2.ensureDirectory(context.getSaveFolder());
        }
        for (String arg : args) {
            context.getAttachments().collectAttached(arg);
            processPath(arg);
        }
    }

    abstract void processPath(String path);
}
