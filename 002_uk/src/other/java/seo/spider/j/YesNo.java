/*
 * Two-valued flag that Breadcrumbs uses to pick its base-URL helper.
 */
package seo.spider.j;

enum YesNo {
    YES,
    NO;
}
