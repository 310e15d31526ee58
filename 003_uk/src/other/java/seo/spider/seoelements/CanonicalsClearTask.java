/*
 * One-shot task whose only step clears the cache of its CanonicalsElement's UNLINKED list, the
 * list CanonicalsAnalysis adds pages to.
 */
package seo.spider.seoelements;

import uk.co.mivotor.seospider.progress.OneShotProgressableTask;

final class CanonicalsClearTask extends OneShotProgressableTask {

    private CanonicalsElement owner;

    CanonicalsClearTask(CanonicalsElement element) {
        this.owner = element;
    }

    @Override
    protected final void performOnce() {
        owner.getElement(CanonicalsElement.UNLINKED).clearCache();
    }

    @Override
    public final String getName() {
        return "CanonicalsClearTask";
    }
}
