/*
 * Empties eight image url lists of the given SocialElementFilter in one step when this one-shot
 * task runs: non-200, invalid, over 5 MB and incorrect size, for both og and x images.
 */
package uk.co.mivotor.seospider.filters;

import java.util.List;

import uk.co.mivotor.seospider.progress.OneShotProgressableTask;

/** Clears the social url lists
 *
 */
final class SocialClearTask extends OneShotProgressableTask {

    private SocialElementFilter filter;

    SocialClearTask(final SocialElementFilter filter) {
        super();
        this.filter = filter;
    }


    @Override
    protected final void performOnce() {
        // The fixed key list is walked in the order shown, and each key's current list is cleared.
        List.of(SocialElementFilter.ogImageNon200Key, SocialElementFilter.ogImageInvalidKey,
                SocialElementFilter.ogImageOver5MbKey, SocialElementFilter.ogImageIncorrectSizeKey,
                SocialElementFilter.xImageNon200Key, SocialElementFilter.xImageInvalidKey,
                SocialElementFilter.xImageOver5MbKey, SocialElementFilter.xImageIncorrectSizeKey)
            .forEach(k -> filter.getCurrentList(k).clearList());
    }


    @Override
    public final String getName() {
        return "SocialCrawlAnalysisClearTask";
    }
}
