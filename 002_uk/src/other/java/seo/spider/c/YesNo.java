/*
 * Two constants, YES then NO, so their ordinal values are 0 and 1.
 */
package seo.spider.c;

public enum YesNo {
    YES,
    NO;

}
