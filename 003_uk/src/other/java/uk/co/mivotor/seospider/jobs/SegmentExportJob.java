/*
 * For each segment in order, process builds a TabFilter from the tabs string and passes it, with
 * the UI, results and config, to ExportProcessor.exportTab. It then calls the onDone action, so
 * onDone runs once per segment and not once overall. The output name and removal flag go to the
 * parent.
 */
package uk.co.mivotor.seospider.jobs;

import java.util.List;

import seo.spider.config.SegmentInfo;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.results.ResultsManager;
import seo.spider.ui.SpiderUi;

import uk.co.mivotor.seospider.export.handlers.TabFilter;
import uk.co.mivotor.seospider.exports.ExportProcessor;
import uk.co.mivotor.utils.exceptions.MessageException;
import uk.co.mivotor.utils.functions.ThrowingAction;

/**
 * Exports the given tab filter once for every segment.
 */
public final class SegmentExportJob extends ExportTask {

    private final SpiderUi ui;
    private final SpiderConfigPersistableState config;
    private final ResultsManager results;
    private final List<SegmentInfo> segments;
    private final ThrowingAction<MessageException> onDone;

    public SegmentExportJob(SpiderUi ui,
                            boolean removeExisting,
                            SpiderConfigPersistableState config,
                            ResultsManager results,
                            String outputName,
                            List<SegmentInfo> segments,
                            ThrowingAction<MessageException> onDone) {
        super(outputName, removeExisting);
        this.ui = ui;
        this.config = config;
        this.results = results;
        this.segments = segments;
        this.onDone = onDone;
    }

    @Override
    public final void process(String tabs) {
        // An empty segment list exports nothing and never calls onDone.
        for (SegmentInfo segment : segments) {
            // A new filter is built for each segment from the same string.
            TabFilter filter = new TabFilter(tabs);
            ExportProcessor.exportTab(segment, filter, ui, results, config);
            this.onDone.call();
        }
    }
}
