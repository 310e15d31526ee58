/*
 * Declares an empty package-private class that has no fields or methods.
 */
package seo.spider.ui.menu;

final class SpiderModeFullSwitchMap {
}
