/*
 * Adds a menu entry that records a Pretty URL event and copies the link's display form, from
 * getDisplayUrl, to the system clipboard; it has no submenu and uses the copy glyph.
 */
package uk.co.mivotor.ui.contextmenu;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem;
import uk.co.mivotor.utils.utils.ClipboardUtils;

final class PrettyUrlMenuItem2 extends ContextMenuItem {

    PrettyUrlMenuItem2(AnalyticsTracker tracker, AbstractLink l) {
        super(Messages.translate("contextmenu.prettyurl"), e -> {
            tracker.track("Pretty URL");
            ClipboardUtils.copyToClipboard(l.getDisplayUrl());
        }, null, FontAwesome.Glyph.COPY);
    }

}
