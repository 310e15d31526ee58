/*
 * Applies one item change to the panel config. include calls beforeChange and then id1986286646 on
 * the config; exclude calls afterChange and then id142006137. updateCount writes the subclass's
 * getCount to the shared total label.
 */
package uk.co.mivotor.seospider.ui.p;

import seo.spider.results.id1042291041;

import uk.co.mivotor.utils.utils.id1822181302;

public abstract class BaseAction {

  private final PanelContext context;
  private final id1042291041 item;

  protected BaseAction(PanelContext context, id1042291041 item) {
    this.context = context;
    this.item = item;
  }

  public final void include() {
    beforeChange();
    context.getConfig().id1986286646(item);
  }

  public final void exclude() {
    afterChange();
    context.getConfig().id142006137(item);
  }

  protected final void updateCount() {
    context.getTotalLabel().setText(id1822181302.id142006137.format(getCount()));
  }

  protected abstract void beforeChange();

  protected abstract void afterChange();

  protected abstract int getCount();
}
