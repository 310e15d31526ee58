/*
 * Tree listener that forwards each callback to the owner's id185793919 object. The two calls that
 * take a completion callback get an empty no-argument one, so nothing runs after they finish.
 */
package uk.co.mivotor.ui.crawloverview.e;

import javafx.scene.control.TreeItem;

import uk.co.mivotor.seospider.ui.treetable.TreeItemData;
import uk.co.mivotor.seospider.ui.p.c.id499292051;

final class ForwardingTreeListener implements id499292051 {
   private id142006137 owner;

   ForwardingTreeListener(id142006137 owner) {
      this.owner = owner;
   }

   @Override
   public final void id1986286646(TreeItem<TreeItemData> treeItem) {
      this.owner.id185793919.id1986286646(treeItem, () -> {});
   }

   @Override
   public final void id142006137(TreeItem<TreeItemData> treeItem) {
      this.owner.id185793919.id1986286646(treeItem);
   }

   @Override
   public final void id1986286646(TreeItem<TreeItemData> treeItem, int expandToLevel) {
      this.owner.id185793919.id1986286646(treeItem, expandToLevel, () -> {});
   }
}
