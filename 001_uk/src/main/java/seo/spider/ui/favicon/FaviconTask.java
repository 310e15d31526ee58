package seo.spider.ui.favicon;

import java.util.Objects;

import uk.co.mivotor.utils.utils.AbstractCancellableTask;

/**
 * Fetches the site favicon off the UI thread through the tab's {@link FaviconCache} and shows it
 * in the SERP preview. The favicon element stays hidden when no favicon could be loaded.
 */
final class FaviconTask extends AbstractCancellableTask {

    private final SerpSnippetTab owner;
    private final String faviconUrl;

    FaviconTask(SerpSnippetTab owner, String faviconUrl) {
        this.owner = Objects.requireNonNull(owner);
        // Only the owner is checked for null.
        this.faviconUrl = faviconUrl;
    }

    @Override
    public final void perform() {
        // An empty string means the favicon could not be downloaded or decoded.
        final String dataUri = owner.stateHelper.getFavicon(faviconUrl);
        // An empty result does no UI work: the element keeps the visibility it already had.
        if (!dataUri.isEmpty()) {
            // perform runs off the UI thread, so the element is changed on the FX thread.
            runOnFxThread(() -> {
                owner.faviconElement.setAttribute("src", dataUri);
                SerpSnippetTab.setElementVisible(owner.faviconElement, true);
            });
        }
    }
}
