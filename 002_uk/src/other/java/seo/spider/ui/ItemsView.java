package seo.spider.ui;

import java.util.List;

/**
 * A view of links that takes new items along with their diff side and runs actions it is given.
 */
public interface ItemsView extends uk.co.mivotor.seospider.ui.b.id945878610<uk.co.mivotor.seospider.data.AbstractLink> {

   void setItems(List<uk.co.mivotor.seospider.data.AbstractLink> items, DiffSide callback);

   void execute(uk.co.mivotor.utils.progress.Action command);
}
