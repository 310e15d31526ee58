/*
 * Three progress modes: URLS, DURATION and TIME.
 */
package seo.spider.ui;

enum ProgressMode {

  URLS,
  DURATION,
  TIME
}
