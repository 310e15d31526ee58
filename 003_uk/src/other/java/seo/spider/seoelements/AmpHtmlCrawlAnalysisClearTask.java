/*
 * Clears the AMP link and AMP page result collections of an AmpHtmlCrawlAnalysis as a one-shot
 * progressable task, calling clear on whatever getResults returns for each of the two keys.
 */
package seo.spider.seoelements;

import uk.co.mivotor.seospider.progress.OneShotProgressableTask;

final class AmpHtmlCrawlAnalysisClearTask extends OneShotProgressableTask {

    private AmpHtmlCrawlAnalysis analysis;

    AmpHtmlCrawlAnalysisClearTask(final AmpHtmlCrawlAnalysis analysis) {
        this.analysis = analysis;
    }

    @Override
    protected final void performOnce() {
        analysis.getResults(AmpHtmlCrawlAnalysis.AMP_LINKS).clear();
        analysis.getResults(AmpHtmlCrawlAnalysis.AMP_PAGES).clear();
    }

    @Override
    public final String getName() {
        return "AmpHtmlCrawlAnalysisClearTask";
    }

}
