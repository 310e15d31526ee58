/*
 * Declares a single-method mapping from a LinkElement to any Object.
 */
package seo.spider.g;

interface PageMapper {

    Object apply(uk.co.mivotor.seospider.data.LinkElement spider);
}
