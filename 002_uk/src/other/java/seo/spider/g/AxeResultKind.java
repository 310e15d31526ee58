/*
 * Names two kinds of result, violations and incomplete, and holds no other state.
 */
package seo.spider.g;

public enum AxeResultKind {
    VIOLATIONS,
    INCOMPLETE
}
