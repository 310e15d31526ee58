/*
 * Named task whose run keeps three steps in order: FileUtils2.id1986286646 with the name, the
 * subclass's execute, then the stored callback. The args list is ignored.
 */
package uk.co.mivotor.seospider.e.c;

import java.util.List;

public abstract class CallbackTask extends NamedTask {
    private final uk.co.mivotor.utils.q.id<uk.co.mivotor.utils.startup2.ConfigException> callback;

    CallbackTask(String name, uk.co.mivotor.utils.q.id<uk.co.mivotor.utils.startup2.ConfigException> callback) {
        super(name);
        this.callback = callback;
    }

    public final void run(List<String> args) {
        uk.co.mivotor.utils.files.FileUtils2.id1986286646(this.name);
        this.execute();
        this.callback.call();
    }

    abstract void execute();
}
