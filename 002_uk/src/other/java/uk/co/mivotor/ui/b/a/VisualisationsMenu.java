/*
 * Builds a Visualisations parent menu with an eye glyph whose children each call one visualiser
 * method on the same link. Two tree items come first, then four force-directed items, two of them
 * 3D. Two word-cloud items close the list; they share one three-argument visualiser method and
 * differ only in title and NodeScorer. Entries titled "-" with no action sit between these groups,
 * and the parent's own action is an empty lambda, so choosing it does nothing.
 */
package uk.co.mivotor.ui.b.a;

import java.util.Arrays;

import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.ui.f.id1102471842;

import uk.co.mivotor.seospider.graph.NodeScorer;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem;

/**
 * Unlike most items in this package, titles come from Messages.translate and the base type is
 * ContextMenuItem rather than id896187477.
 */
final public class VisualisationsMenu extends ContextMenuItem {

    /**
     * Every child lambda captures the visualiser and data given here, so each click acts on this
     * link rather than on anything selected later.
     */
    public VisualisationsMenu(id1102471842 visualiser, AbstractLink data) {
        // Each word-cloud title is translated twice from the same key, once for the label and once
        // as the title argument to the visualiser.
        super(
                Messages.translate("menu.visualisations.title"),
                (actionEvent) -> {
                },
                Arrays.asList(
                        new ContextMenuItem(
                                Messages.translate("menu.visualisations.crawltree.title"),
                                (actionEvent) -> visualiser.id(data)
                        ),
                        new ContextMenuItem(
                                Messages.translate("menu.visualisations.directorytree.title"),
                                (actionEvent) -> visualiser.id234677204(data)
                        ),
                        new ContextMenuItem(
                                "-"
                        ),
                        new ContextMenuItem(
                                Messages.translate("menu.visualisations.forcedirectedcrawl.title"),
                                (actionEvent) -> visualiser.id1986286646(data)
                        ),
                        new ContextMenuItem(
                                Messages.translate("menu.visualisations.forcedirecteddirectorytree.title"),
                                (actionEvent) -> visualiser.id406866189(data)
                        ),
                        new ContextMenuItem(
                                Messages.translate("menu.visualisations.forcedirectedcrawl3d.title"),
                                (actionEvent) -> visualiser.id142006137(data)
                        ),
                        new ContextMenuItem(
                                Messages.translate("menu.visualisations.forcedirecteddirectorytree3d.title"),
                                (actionEvent) -> visualiser.id185793919(data)
                        ),
                        new ContextMenuItem(
                                "-"
                        ),
                        new ContextMenuItem(
                                Messages.translate("menu.visualisations.inlink_anchor_text_word_cloud"),
                                (actionEvent) ->
                                        visualiser.id1986286646(data,
                                                Messages.translate("menu.visualisations.inlink_anchor_text_word_cloud"),
                                                NodeScorer.INLINK_ANCHORS
                                        )
                        ),
                        new ContextMenuItem(
                                Messages.translate("menu.visualisations.body_text_word_cloud"),
                                (actionEvent) ->
                                        visualiser.id1986286646(data,
                                                Messages.translate("menu.visualisations.body_text_word_cloud"),
                                                NodeScorer.BODY_TEXT
                                        )
                        )
                ),
                FontAwesome.Glyph.EYE
        );
    }
}
