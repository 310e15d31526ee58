/*
 * Implements TextMeasurer by first testing the text with the one-argument TextLayout.id406866189.
 * When that is true, the three-argument overload measures the text; otherwise
 * TextLayout.id185793919 does.
 */
package seo.spider.j;

import seo.spider.serp.TextLayout;

final class PixelMeasurer implements TextMeasurer {
    @Override
    public final int measure(String text, String fontFamily, int fontSize) {
        if(TextLayout.id406866189(text)) {
            return TextLayout.id406866189(text, fontFamily, fontSize);
        } else {
            return TextLayout.id185793919(text, fontFamily, fontSize);
        }
    }
}
