/*
 * Runs one export per path by passing the path, the exporter and the options to
 * exports.id247932021.id1986286646, then calls the callback after each. PerUrlTask.run supplies
 * the paths and the optional start log.
 */
package uk.co.mivotor.seospider.e.c;

import seo.spider.ui.f.id1193039905;

public final class UiExportTask extends PerUrlTask {
    private final uk.co.mivotor.seospider.e.a.id185793919 exporter;
    private final uk.co.mivotor.utils.V.i.id1986286646<id1193039905> options;
    private final uk.co.mivotor.utils.q.id<uk.co.mivotor.utils.a.id142006137> callback;

    public UiExportTask(String name, boolean logStart, uk.co.mivotor.seospider.e.a.id185793919 exporter, uk.co.mivotor.utils.V.i.id1986286646<id1193039905> options, uk.co.mivotor.utils.q.id<uk.co.mivotor.utils.a.id142006137> callback) {
        super(name, logStart);
        this.exporter = exporter;
        this.options = options;
        this.callback = callback;
    }

    final void process(String path) {
        // If the export throws, this path's callback is skipped and later paths are not processed.
        uk.co.mivotor.seospider.exports.id247932021.id1986286646(path, this.exporter, this.options);
        this.callback.call();
    }
}
