/*
 * Post-crawl pass over the URLs in the images all list, handling one URL per hasMoreItems call.
 * For each URL it loads the stored filter results. It marks the URL as incorrectly sized when its
 * own dimensions and a rendered image's dimensions give a scaled delta above 4096 in absolute
 * value. It marks the URL as a background image when a misc entry points to an image record that
 * was dynamically loaded. The iterator and the total count both come from the url view captured at
 * construction.
 */
package uk.co.mivotor.seospider.filters;

import java.util.Iterator;

import seo.spider.seoelements.SeoElementTab;
import seo.spider.spider.ResponseChecks;

import uk.co.mivotor.seospider.progress.AbstractSingleProgressableTask;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.ImageInfo;
import uk.co.mivotor.seospider.data.LinkOrigin;
import uk.co.mivotor.seospider.storage.UrlDataStore;
import uk.co.mivotor.seospider.storage.db.FilterKeyType;
import uk.co.mivotor.seospider.urllist.UrlListView;

/** responsible for performing analysis in the aftermath of a crawl (deferred analysis)
 *
 */
final class ImageAnalysisTask extends AbstractSingleProgressableTask {

    private final UrlListView urlView;

    /**
     * Advanced once per hasMoreItems call, so progress moves one URL per step.
     */
    private final Iterator<AbstractLink> iterator;

    private final UrlDataStore dataStore;

    private ImagesTab tab;


    ImageAnalysisTask(final ImagesTab tab) {
        super(tab.crawler.getCrawlSession(), FilterKeyType.POST_CRAWL_ANALYSIS);
        this.tab = tab;

        this.urlView = tab.getCurrentList(ImagesTab.imagesAllKey);
        this.iterator = urlView.iterator();
        this.dataStore = tab.crawler.getCrawlSession().getFilterStore();
    }


    @Override
    protected final boolean hasMoreItems() {
        if (iterator.hasNext()) {
            final var parentLink = iterator.next();
            final var entries = dataStore.getResults(parentLink.getUrl());

            for (var image : entries.getImages()) {
                // compare the link's image dimensions with those of each image entry
                final var parentDimensions = parentLink.getImageInfo().map(ImageInfo::getDimensions);
                final var childDimensions = image.getRenderedDimensions();

                // Both dimensions must be known; an image without rendered dimensions, or a parent
                // without image info, is skipped.
                if (parentDimensions.isPresent() && childDimensions.isPresent()) {
                    final var usedDelta = parentDimensions.get().scaledDelta(childDimensions.get(),
                            parentLink.getSizeBytes());
                    // Math.abs treats oversizing and undersizing alike; the break stops at the
                    // first offending image, so this loop adds the URL at most once.
                    if (Math.abs(usedDelta) > 4096L) {
                        tab.getCurrentList(ImagesTab.incorrectlySizedKey).addToSegments(parentLink);
                        break;
                    }
                }
            }

            // determine if any of the images were dynamically loaded & in the background
            for (var miscs : entries.getMisc()) {
                final var misc = miscs;
                final var child = session.getUrl(misc.getElementPath());
                // Only misc links whose target record is an image and was loaded dynamically add
                // the parent to the background images list.
                if (ResponseChecks.isImage(child)) {
                    if (misc.getOrigin() == LinkOrigin.DYNAMICALLY_LOADED) {
                        tab.getCurrentList(ImagesTab.backgroundImagesKey).addToSegments(parentLink);
                        break;
                    }
                }
            }
        }

        // Reports whether another URL remains, so the step that consumes the last URL already
        // returns false.
        return iterator.hasNext();
    }


    @Override
    protected final int getTotalCount() {
        return urlView.size();
    }


    @Override
    public final void cancel() {
        // no-op
    }


    @Override
    public final String getTitle() {
        return SeoElementTab.IMAGES.getLocalizedName();
    }


    @Override
    public final String getName() {
        return SeoElementTab.IMAGES.getDevName();
    }
}
