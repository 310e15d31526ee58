/*
 * Single-method contract; what restore() does is left entirely to each implementer.
 */
package seo.spider.google.common;

public interface Restorable
{
    void restore();
}
