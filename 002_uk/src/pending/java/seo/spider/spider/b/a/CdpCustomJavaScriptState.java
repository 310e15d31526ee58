/*
 * Base state for custom JavaScript. Entering it finds enabled ACTION scripts: if there are any, it
 * sets a timeout and schedules them, and the timeout then starts extraction. If there are none,
 * extraction starts at once. Extraction runs the enabled EXTRACTION scripts and hands over to the
 * subclass's onScriptsFinished, or completes the page when there are none.
 */
package seo.spider.spider.b.a;

import seo.spider.spider.chrome.CdpEventHandler;
import java.util.ArrayList;
import java.util.List;

import seo.spider.config.custom.javascript.CustomJavaScriptInfo;
import seo.spider.config.custom.javascript.CustomJavaScriptType;
import seo.spider.config.custom.javascript.SpiderCustomJavaScriptConfig;
import seo.spider.spider.b.a.a.JsEntry;
import seo.spider.spider.b.a.a.JsRunner;

abstract class CdpCustomJavaScriptState extends CdpEventHandler {

  CdpCustomJavaScriptState(String name, CdpContext context) {
    super(name, context);
  }

  @Override
  public final void onEnter() {
    final var scripts = findScripts(CustomJavaScriptType.ACTION);
    // The timeout is the largest timeout across all configured infos, not only the selected
    // scripts. Timeouts of 5 and 12 seconds give 12000 ms, and an empty config gives 1000 ms.
    if (!scripts.isEmpty()) {
      // Wait for the longest configured script timeout before extracting
      getContext().setTimeoutMillis(
        getContext()
          .getSpiderConfig()
          .getCustomJavaScriptConfig()
          .getInfos()
          .mapToInt(CustomJavaScriptInfo::getTimeoutSeconds)
          .max()
          .orElse(1) * 1000
      );
      // The action scripts are scheduled rather than awaited here; onTimeout is what moves on to
      // extraction.
      JsRunner.schedule(getContext(), scripts);
    } else {
      extractScripts();
    }
  }

  @Override
  public final void onTimeout() {
    extractScripts();
  }

  protected abstract void onScriptsFinished();

  private void extractScripts() {
    final var scripts = findScripts(CustomJavaScriptType.EXTRACTION);
    if (!scripts.isEmpty()) {
      // The context is released through CdpCleanup before the extraction scripts run, and
      // onScriptsFinished is called once execute returns.
      CdpCleanup.release(getContext());
      JsRunner.execute(getContext(), scripts);
      onScriptsFinished();
    } else {
      // This reason is also used when onEnter found no action scripts and no timer ever ran.
      complete("CustomJavaScriptTimerFired");
    }
  }

  private List<JsEntry> findScripts(CustomJavaScriptType type) {
    SpiderCustomJavaScriptConfig config = getContext().getSpiderConfig().getCustomJavaScriptConfig();
    List<JsEntry> elements = new ArrayList<>();
    for (int i = 0; i < getContext().getSpiderConfig().getCustomJavaScriptConfig().size(); i++) {
      final var info = config.get(i);
      // Only enabled entries of the requested type are kept. Each one keeps its index in the
      // config.
      if (info.getSettings().isEnabled() && info.getType() == type) {
        elements.add(new JsEntry(i, info));
      }
    }
    // The list is filtered once more against the resource's process before it is returned.
    return JsRunner.filter(getContext().getResource().getProcess(), elements);
  }
}
