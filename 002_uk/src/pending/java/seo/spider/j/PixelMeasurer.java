package seo.spider.j;

/**
 * Picks one of two measuring routines, depending on a check of the text.
 */
final class PixelMeasurer implements TextMeasurer {
    @Override
    public final int measure(String text, String fontFamily, int fontSize) {
        if(id.id406866189(text)) {
            return id.id406866189(text, fontFamily, fontSize);
        } else {
            return id.id185793919(text, fontFamily, fontSize);
        }
    }
}
