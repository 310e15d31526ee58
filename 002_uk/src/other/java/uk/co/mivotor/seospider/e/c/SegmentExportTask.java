/*
 * Exports each URL once per configured segment through exports.id247932021.id1986286646, using the
 * target, results and spider configuration given at construction. PerUrlTask.run drives it by
 * calling process for each URL in turn.
 */
package uk.co.mivotor.seospider.e.c;

import java.util.List;

import seo.spider.config.SegmentInfo;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.results.id1801461608;
import seo.spider.ui.id1102471842;

public final class SegmentExportTask extends PerUrlTask {
    private final id1102471842 target;
    private final SpiderConfigPersistableState spiderConfig;
    private final id1801461608 results;
    private final List<SegmentInfo> segments;
    private final uk.co.mivotor.utils.q.id<uk.co.mivotor.utils.a.id142006137> callback;

    public SegmentExportTask(id1102471842 target, boolean logStart, SpiderConfigPersistableState spiderConfig, id1801461608 results, String name, List<SegmentInfo> segments, uk.co.mivotor.utils.q.id<uk.co.mivotor.utils.a.id142006137> callback) {
        super(name, logStart);
        this.target = target;
        this.spiderConfig = spiderConfig;
        this.results = results;
        this.segments = segments;
        this.callback = callback;
    }

    public final void process(String url) {
        // The callback fires after every segment export, not once per URL. Two URLs with three
        // segments give six exports and six callback calls, and an empty segment list exports
        // nothing.
        for (SegmentInfo segment : this.segments) {
            // A fresh e.b.id762949364 is built from the same url for each segment.
            uk.co.mivotor.seospider.e.b.id762949364 urlInfo = new uk.co.mivotor.seospider.e.b.id762949364(url);
            uk.co.mivotor.seospider.exports.id247932021.id1986286646(segment, urlInfo, this.target, this.results, this.spiderConfig);
            this.callback.call();
        }

    }
}
