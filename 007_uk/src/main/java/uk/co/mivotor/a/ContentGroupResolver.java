/*
 * Maps a content-type string to a ContentGroup by testing the ContentType predicates in a fixed
 * order.
 */
package uk.co.mivotor.a;

import uk.co.mivotor.analyser.db.tables.ContentGroup;
import uk.co.mivotor.utils.g.ContentType;

public final class ContentGroupResolver {

    public static ContentGroup resolve(String contentType) {
        // The first test that matches wins, so the order HTML, JavaScript, CSS, images, PDF, Flash
        // decides the group when several match; a string matching none falls to OTHER.
        return ContentType.isHtml(contentType) ? ContentGroup.HTML
                : ContentType.isJavascript(contentType) ? ContentGroup.JAVASCRIPT
                : ContentType.isCss(contentType) ? ContentGroup.CSS
                : ContentType.isImage(contentType) ? ContentGroup.IMAGES
                : ContentType.isPdf(contentType) ? ContentGroup.PDF
                : ContentType.isFlash(contentType) ? ContentGroup.FLASH : ContentGroup.OTHER;
    }

}
