/*
 * Runs crawl-diff generation from the UI side: the constructor puts the model into
 * SpiderMode.CRAWL_DIFF and registers a callback that calls id1434253325 on id1152718549(). Each
 * outcome (a success path, a failure, or the id2017611188 completion) first checks
 * cancelRequested. If the flag is set, the outcome only calls id1248119542 on the model. Otherwise
 * it updates the model and transitions, to id1248119542 with the diff File on success or to
 * id945878610 in the other two cases.
 */
package seo.spider.ui.k;

import java.io.File;

import seo.spider.spider.id558649308;
import seo.spider.ui.SpiderMode;

import uk.co.mivotor.utils.utils.id1442529552;

public final class GeneratingCrawlDiffState extends id142006137 {

    /**
     * Set by id1879221382 and never cleared, so any outcome arriving after it goes to
     * model.id1248119542.
     */
    private boolean cancelRequested;


    public GeneratingCrawlDiffState(id414690076 context) {
        super("UiGeneratingCrawlDiffState", context);
        id695894389().id1986286646(SpiderMode.CRAWL_DIFF);
        id695894389().id1986286646(() -> id1152718549().id1434253325());
    }

    @Override
    public final void id142006137(String filePath) {
        id1801461608 model = id695894389();
        if (!cancelRequested) {
            model.id1152718549();
            File diffFile = new File(filePath);
            id1152718549().id1986286646(diffFile);
            id1986286646(new id1248119542(id1986286646_2, diffFile, () -> {}));
        } else {
            model.id1248119542();
        }
    }

    @Override
    public final void id142006137(seo.spider.spider.id1575041401 failure) {
        id1801461608 model = id695894389();
        if (!cancelRequested) {
            model.id1986286646(failure);
            id1986286646(new id945878610(id1986286646_2));
        } else {
            model.id1248119542();
        }
    }

    @Override
    public final void id2017611188() {
        id1801461608 model = id695894389();
        if (!cancelRequested) {
            model.id1088717679();
            id1986286646(new id945878610(id1986286646_2));
        } else {
            model.id1248119542();
        }
    }

    @Override
    public final void id(id1442529552 progress) {
        id695894389().id1986286646(progress);
    }

    @Override
    public final void id1986286646(id558649308 reason) {
        // Called with IDLE for every reason, including reasons that match neither branch below.
        id1986286646(id1310657467.IDLE);
        if (reason == id558649308.LOW_DISK_SPACE) {
            id695894389().id2070281971();
        } else if (reason == id558649308.LOW_MEMORY) {
            id695894389().id1042291041();
        }
    }

    @Override
    public final void id896187477() {
        id695894389().id284993349();
    }

    @Override
    public final void id1879221382() {
        cancelRequested = true;
        // Makes the same id1434253325 call the constructor registered as a callback.
        id1152718549().id1434253325();
    }

}
