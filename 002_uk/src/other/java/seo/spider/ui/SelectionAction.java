/*
 * On selection, calls owner.id(item) only when owner's id1986286646.id() is not empty and
 * owner.id406866189(item) returns true.
 */
package seo.spider.ui;

final class SelectionAction implements uk.co.mivotor.utils.V.j.id575491747 {

   private id65910192 owner;
   private final uk.co.mivotor.utils.tabs.CustomisableTab item;

   SelectionAction(id65910192 owner, uk.co.mivotor.utils.tabs.CustomisableTab item) {
      this.owner = owner;
      this.item = item;
   }


   @Override
   public final void handleSelection() {
      // Because of short-circuiting, id406866189 is not called when the collection is empty.
      if (!owner.id1986286646.id().isEmpty() && owner.id406866189(item)) {
         owner.id(item);
      }
   }
}
