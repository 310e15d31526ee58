/*
 * BusyIndicator whose begin and end calls both do nothing.
 */
package uk.co.mivotor.utils.presets_list;

public final class EmptyPresetListener implements BusyIndicator {

   @Override
   public final void end() {}

   @Override
   public final void begin() {}
}
