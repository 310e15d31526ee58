/*
 * Package-private pair of constants, TRUE and FALSE, with no extra state.
 */
package seo.spider.columndata;

enum TrueFalse {
    TRUE, FALSE;
}
