/*
 * Calls id376108964() on the DirectoryChecks passed to the constructor before each item goes on to
 * the inherited id1986286646 of id234677204.
 */
package seo.spider.ui.k;

import seo.spider.ui.analysis.DirectoryChecks;

public final class ResumeSpiderOnCallback extends uk.co.mivotor.seospider.id234677204 {

    private DirectoryChecks spiderControl;

    ResumeSpiderOnCallback(DirectoryChecks spiderControl) {
        super();
        this.spiderControl = spiderControl;
    }

    @Override
    public final void id1986286646(uk.co.mivotor.utils.utils.id995128248 item) {
        spiderControl.id376108964();
        super.id1986286646(item);
    }
}
