/*
 * Carries the formatted description of an error raised while evaluating a snippet.
 */
package seo.spider.spider.javascript;

final class JavaScriptException extends Exception {
  JavaScriptException(String msg) {
    super(msg);
  }
}
