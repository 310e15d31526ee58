/*
 * Lists two analysis kinds as constants: SPELLING_AND_GRAMMAR and RESEGMENTER.
 */
package seo.spider.spider;

public enum AnalysisType {
  SPELLING_AND_GRAMMAR,
  RESEGMENTER
}
