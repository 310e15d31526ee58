/*
 * Two named outcome kinds, VIOLATIONS and INCOMPLETE, with no behaviour.
 */
package seo.spider.reports;

public enum ViolationKind {
  VIOLATIONS, INCOMPLETE
}
