/*
 * Wraps an AbstractPageSpeedFilter as a FilterRule that matches links whose content type
 * ContentType2 reports as media, and files them under the key from the wrapped filter's
 * getBootupTimeKey.
 */
package uk.co.mivotor.seospider.filters;

import java.util.Objects;

import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.utils.mime.ContentType2;

import uk.co.mivotor.seospider.data.AbstractLink;

final class KeyedFilterAdapter implements FilterRule {
    private AbstractPageSpeedFilter filterKey;
    /**
     * A null filter fails here with a NullPointerException, not later when getKey first reads it.
     */
    KeyedFilterAdapter(AbstractPageSpeedFilter filter){
        Objects.requireNonNull(filter);
        this.filterKey = filter;
    }
    @Override
    public final boolean matches(AbstractLink abstractLink) {
        // Matches audio and video responses, filed under the filter's media key.
        return ContentType2.isMedia(abstractLink.getContentType());
    }
    @Override
    public final SeoElementFilterKey getKey() {
        return this.filterKey.getBootupTimeKey();
    }
}
