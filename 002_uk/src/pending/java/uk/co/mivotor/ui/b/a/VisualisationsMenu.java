package uk.co.mivotor.ui.b.a;

import java.util.Arrays;

import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.ui.f.id1102471842;

import uk.co.mivotor.seospider.B.id1434253325;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.V.j.b.id896187477;

/**
 * Submenu of visualisations for one record; the parent item has an empty action and only hosts the
 * children.
 */
final public class VisualisationsMenu extends id896187477 {

    public VisualisationsMenu(id1102471842 visualiser, AbstractLink data) {
        // Children are listed in display order: two tree views, then force-directed 2D views, then
        // the 3D variants, then word clouds. Entries built from "-" appear to act as separators
        // between these groups. Each child passes the same data to a different visualiser method,
        // so reordering the list changes only the menu order, not which view each label opens.
        super(
                Messages.id1986286646("menu.visualisations.title"),
                (actionEvent) -> {
                },
                Arrays.asList(
                        new id896187477(
                                Messages.id1986286646("menu.visualisations.crawltree.title"),
                                (actionEvent) -> visualiser.id(data)
                        ),
                        new id896187477(
                                Messages.id1986286646("menu.visualisations.directorytree.title"),
                                (actionEvent) -> visualiser.id234677204(data)
                        ),
                        new id896187477(
                                "-"
                        ),
                        new id896187477(
                                Messages.id1986286646("menu.visualisations.forcedirectedcrawl.title"),
                                (actionEvent) -> visualiser.id1986286646(data)
                        ),
                        new id896187477(
                                Messages.id1986286646("menu.visualisations.forcedirecteddirectorytree.title"),
                                (actionEvent) -> visualiser.id406866189(data)
                        ),
                        new id896187477(
                                Messages.id1986286646("menu.visualisations.forcedirectedcrawl3d.title"),
                                (actionEvent) -> visualiser.id142006137(data)
                        ),
                        new id896187477(
                                Messages.id1986286646("menu.visualisations.forcedirecteddirectorytree3d.title"),
                                (actionEvent) -> visualiser.id185793919(data)
                        ),
                        new id896187477(
                                "-"
                        ),
                        new id896187477(
                                Messages.id1986286646("menu.visualisations.inlink_anchor_text_word_cloud"),
                                (actionEvent) ->
                                        visualiser.id1986286646(data,
                                                Messages.id1986286646("menu.visualisations.inlink_anchor_text_word_cloud"),
                                                id1434253325.INLINK_ANCHORS
                                        )
                        ),
                        new id896187477(
                                Messages.id1986286646("menu.visualisations.body_text_word_cloud"),
                                (actionEvent) ->
                                        visualiser.id1986286646(data,
                                                Messages.id1986286646("menu.visualisations.body_text_word_cloud"),
                                                id1434253325.BODY_TEXT
                                        )
                        )
                ),
                FontAwesome.Glyph.EYE
        );
    }
}
