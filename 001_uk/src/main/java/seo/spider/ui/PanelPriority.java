/*
 * Two priority values a panel can carry, always shown or giving way.
 */
package seo.spider.ui;

public enum PanelPriority {
    ALWAYS_SHOWN,
    GIVES_WAY
}
