/*
 * Tab hook for the API connections whose only real work is mode filtering. setFilter rebuilds the
 * manager's apisById from its full list, keeping only connections enabled for the chosen mode.
 * setCallback runs its callback at once, and the other tab methods do nothing.
 */
package uk.co.mivotor.seospider.api;

import seo.spider.config.SegmentInfo;
import seo.spider.ui.TabContent;
import seo.spider.ui.UiModeConfig;
import seo.spider.ui.UiStateEvent;
import uk.co.mivotor.utils.functions.VoidCallback;

public final class ApiUiListener implements TabContent {

  private ApiManager manager;

  ApiUiListener(ApiManager apiManager) {
    this.manager = apiManager;
  }

  @Override public final void setDataSource(UiStateEvent source) {}

  @Override public final void clear2() {}

  @Override public final void refresh() {}

  @Override public final void setCallback(VoidCallback callback) {
    callback.call();
  }

  @Override public final void getNode3() {}

  @Override public final void export() {}

  @Override public final void setFilter(UiModeConfig filter) {
    // Clearing and refilling from apis restores registration order. Connections disabled for one
    // mode come back when a later filter enables them.
    this.manager.apisById.clear();
    for (ApiConnection connection: manager.apis) {
      if (connection.isEnabledFor(filter.getMode())) {
        manager.apisById.put(connection.getApiType(), connection);
      }
    }
  }


  @Override public final void update() {}

  @Override
  public final void setSegment(SegmentInfo segmentInfo) {
  }
}
