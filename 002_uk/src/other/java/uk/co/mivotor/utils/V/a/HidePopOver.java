/*
 * Dismisses by hiding the pop-over held statically in PopOverManager.
 */
package uk.co.mivotor.utils.V.a;

public final class HidePopOver implements Dismissable {
  public final void dismiss() {
    PopOverManager.popOver.hide();
  }
}
