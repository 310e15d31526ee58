/*
 * Empties the background images and incorrectly sized filter lists of the images tab in a single
 * step when performOnce runs; the tab passed in must not be null.
 */
package uk.co.mivotor.seospider.filters;

import java.util.Objects;

import uk.co.mivotor.seospider.progress.OneShotProgressableTask;

final class ImagesClearTask extends OneShotProgressableTask {
    private ImagesTab tab;

    ImagesClearTask(final ImagesTab seoElement) {
        tab = Objects.requireNonNull(seoElement);
    }

    @Override
    protected void performOnce() {
        tab.getCurrentList(ImagesTab.backgroundImagesKey).clearList();
        tab.getCurrentList(ImagesTab.incorrectlySizedKey).clearList();
    }

    @Override
    public String getName() {
        return "ImagesClearAnalysisTask";
    }
}
