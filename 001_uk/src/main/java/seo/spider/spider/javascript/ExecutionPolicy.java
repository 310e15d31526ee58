package seo.spider.spider.javascript;

import seo.spider.config.custom.javascript.CustomJavaScriptInfo;
import seo.spider.config.custom.javascript.SnippetType;

/**
 * delayMillis is 0 for snippets that return a value.
 */
public record ExecutionPolicy(boolean returnsValue, int delayMillis) {
  
  public final int getDelayMillis() {
    return delayMillis;
  }

  /**
   * An ACTION snippet returns no value and gets a delay of its action timeout.
   * Any other snippet returns its value and gets no delay.
   * 
   * @param snippet the JavaScript snippet
   * @return the policy for how it should execute e.g. how much delay
   */
  public static ExecutionPolicy fromInfo(CustomJavaScriptInfo snippet) {
    // The timeout is in seconds and the delay in milliseconds, so a 5 s action timeout gives 5000.
    return snippet.getType() == SnippetType.ACTION
        ? new ExecutionPolicy(false, snippet.getActionTimeoutSecs() * 1000)
        : new ExecutionPolicy(true, 0);
  }
}
