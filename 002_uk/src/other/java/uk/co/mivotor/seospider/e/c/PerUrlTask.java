/*
 * Named task that optionally calls y.id499292051.id1986286646 with its name, then calls process
 * once per URL in list order. An empty list only triggers that optional call.
 */
package uk.co.mivotor.seospider.e.c;

import java.util.List;

public abstract class PerUrlTask extends NamedTask {
    private final boolean logStart;

    PerUrlTask(String name, boolean logStart) {
        super(name);
        this.logStart = logStart;
    }

    public final void run(List<String> urls) {
        if (this.logStart) {
            uk.co.mivotor.utils.y.id499292051.id1986286646(this.name);
        }

        for (String url : urls) {
            this.process(url);
        }

    }

    abstract void process(String url);
}
