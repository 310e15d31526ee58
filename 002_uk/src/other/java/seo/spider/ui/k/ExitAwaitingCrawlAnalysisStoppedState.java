/*
 * An exit-time waiting state: it reports true from id346525037, ignores id185793919, id1879221382
 * and id142006137 values, and calls id1801461608 when id1491090013 arrives.
 */
package seo.spider.ui.k;

import uk.co.mivotor.utils.utils.id1442529552;

public final class ExitAwaitingCrawlAnalysisStoppedState extends id142006137 {

    public ExitAwaitingCrawlAnalysisStoppedState(id414690076 context) {
        super("UiExitAwaitingCrawlAnalysisStopped", context);
    }

    @Override
    public final boolean id346525037() {
        return true;
    }

    @Override
    public final void id185793919() {
    }

    @Override
    public final void id1879221382() {
    }

    @Override
    public final void id1491090013() {
        id695894389().id1801461608();
    }

    @Override
    public final void id142006137(id1442529552 p) {
    }
}
