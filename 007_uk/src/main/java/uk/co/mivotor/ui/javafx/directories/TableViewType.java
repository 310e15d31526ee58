/*
 * Offers tree and list table views, each pairing a FontAwesome glyph with a tooltip text that is
 * translated once when the enum is initialized.
 */
package uk.co.mivotor.ui.javafx.directories;

import org.controlsfx.glyphfont.FontAwesome.Glyph;

public enum TableViewType
{
   TREE(Glyph.SITEMAP, uk.co.mivotor.ui.a.Translations.translate("segmentedbutton.treeview")),
   LIST(Glyph.LIST, uk.co.mivotor.ui.a.Translations.translate("segmentedbutton.listview"));

   public final Glyph getGlyph()
   {
      return mGlyph;
   }

   public final String getTooltip()
   {
      return mTooltip;
   }

   TableViewType(Glyph glyph, String tooltip)
   {
      mGlyph = glyph;
      mTooltip = tooltip;
   }

   private final Glyph mGlyph;
   private String mTooltip;
}
