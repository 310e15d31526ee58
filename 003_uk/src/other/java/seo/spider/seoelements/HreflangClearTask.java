/*
 * Clears the stored results of the two hreflang elements in one pass, for the HrefLangElements
 * instance it was built with.
 */
package seo.spider.seoelements;

import uk.co.mivotor.seospider.progress.OneShotProgressableTask;

final class HreflangClearTask extends OneShotProgressableTask {
    private HrefLangElements owner;

    HreflangClearTask(HrefLangElements owner) {
        this.owner = owner;
    }

    @Override
    public final void performOnce() {
        // The HREFLANG_KEY element is cleared first and the CLEAR_KEY element second.
        owner.getElement(HrefLangElements.HREFLANG_KEY).clearAll();
        owner.getElement(HrefLangElements.CLEAR_KEY).clearAll();
    }

    @Override
    public final String getName() {
        return "HreflangCrawlAnalysisClearTask";
    }
}
