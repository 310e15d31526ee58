/*
 * Two-state switch enum with ON and OFF constants.
 */
package seo.spider.j;

public enum OnOff {
    ON,
    OFF;
}
