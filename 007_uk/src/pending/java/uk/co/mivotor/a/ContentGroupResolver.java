package uk.co.mivotor.a;

import uk.co.mivotor.analyser.db.tables.ContentGroup;
import uk.co.mivotor.utils.g.ContentTypes;

/**
 * Maps a content type to a content group.
 */
public final class ContentGroupResolver {

    /**
     * Checks run in order, so the first match wins; anything unmatched falls to OTHER.
     */
    public static ContentGroup resolve(String contentType) {
        return ContentTypes.isHtml(contentType) ? ContentGroup.HTML
                : ContentTypes.isJavaScript(contentType) ? ContentGroup.JAVASCRIPT
                : ContentTypes.isCss(contentType) ? ContentGroup.CSS
                : ContentTypes.isImage(contentType) ? ContentGroup.IMAGES
                : ContentTypes.isPdf(contentType) ? ContentGroup.PDF
                : ContentTypes.isFlash(contentType) ? ContentGroup.FLASH : ContentGroup.OTHER;
    }

}
