/*
 * Builds a table indexed by SpiderMode ordinal that gives each of the five listed modes a case
 * number from 1 to 5. Code elsewhere can branch on that number rather than on the enum itself.
 */
package seo.spider.ui.analysis;

import seo.spider.ui.SpiderMode;

final class SpiderModeSwitchMap {
    /**
     * Sized to the whole enum, so every ordinal is a valid index; any mode not assigned below
     * keeps 0, which matches none of the numbered cases.
     */
    static final int[] $SwitchMap$seo$spider$ui$SpiderMode = new int[SpiderMode.values().length];

    // Maps each SpiderMode ordinal to its switch case index; constants missing at runtime stay unmapped
    static {
        try {
            $SwitchMap$seo$spider$ui$SpiderMode[SpiderMode.SERP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$seo$spider$ui$SpiderMode[SpiderMode.SPIDER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$seo$spider$ui$SpiderMode[SpiderMode.LIST.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$seo$spider$ui$SpiderMode[SpiderMode.API.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$seo$spider$ui$SpiderMode[SpiderMode.CRAWL_DIFF.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
    }
}
