/*
 * Builds a tree of pages. id234677204 supplies the root page, and the two-argument id1986286646
 * adds each page with its descendants recursively.
 */
package uk.co.mivotor.utils.e.b;

import javafx.scene.control.TreeItem;

import javax.annotation.Nullable;

public class PageTree extends id1986286646<id1042291041> {
  public PageTree(String rootTitle, @Nullable String rootSubtitle) {
    super(rootTitle, rootSubtitle);
  }

  @Override
  protected final id1042291041 id234677204() {
    return new id1088717679(id142006137_2);
  }

  @Override
  protected final void id1986286646(TreeItem<id1042291041> parent,
                                       id1042291041 page) {
    // Each page's id945878610 runs before its item exists, and its children are added depth-first
    // below it, collapsed.
    page.id945878610();
    var item = new TreeItem<>(page);
    item.setExpanded(false);
    page.s_().forEach(child -> id1986286646(item, child));
    // The item is attached to its parent only after its whole subtree is complete.
    parent.getChildren().add(item);
  }
}
