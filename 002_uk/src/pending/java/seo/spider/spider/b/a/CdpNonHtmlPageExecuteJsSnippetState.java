/*
 * Custom-JavaScript state for non-HTML pages. Once its snippets finish, it fails the page with "JS
 * Snippets finished".
 */
package seo.spider.spider.b.a;

final class CdpNonHtmlPageExecuteJsSnippetState extends CdpCustomJavaScriptState {

  CdpNonHtmlPageExecuteJsSnippetState(CdpContext context) {
    super("CdpNonHtmlPageExecuteJsSnippetState", context);
  }

  @Override
  protected final void onScriptsFinished() {
    fail("JS Snippets finished");
  }
}
