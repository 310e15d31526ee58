/*
 * Draws a fixed 540-by-540 chart that is revealed level by level as a scroll value grows, and
 * turns pointer movement and clicks into highlights, scroll jumps and a snapshot. Every change
 * goes through redraw, which stores the scroll, updates hover and the eased per-node levels, packs
 * them into a ChartState and hands it to WrappedCard.render. Clicks act differently before and
 * after the last level starts: before it the buttons jump scroll forward, and after it nodes can
 * be picked, back resets and close captures an image for the snapshot handler.
 */
package uk.co.mivotor.seospider.ui.usage;

import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

import javafx.animation.AnimationTimer;
import javafx.scene.Cursor;
import javafx.scene.SnapshotParameters;
import javafx.scene.canvas.Canvas;
import javafx.scene.image.WritableImage;
import javafx.scene.input.MouseEvent;
import javafx.scene.transform.Transform;
import javafx.stage.Window;

import uk.co.mivotor.utils.bg.graphics.AnimationMath;
import uk.co.mivotor.utils.W.j.Easing;
import uk.co.mivotor.utils.bg.fx.FxThreads;

final class ChartCanvas extends Canvas {

    private final double size;
    private final WrappedCard model;
    /**
     * One eased value per node: each redraw outside a snapshot moves it toward 1 for the node
     * under the pointer at the end and toward 0 for the rest.
     */
    private final double[] levels;

    private int animatedIndex = -1;
    private int selectedIndex;
    private int hoveredTab    = -1;
    /**
     * Level starts of the tab and bar last highlighted by scrolling; updateHover only moves to a
     * later start, so -1 lets the first revealed one win.
     */
    private double hoveredTabX = -1;
    private double hoveredBarX = -1;
    /**
     * Set when the user clicks a tab or bar, freezing that choice against updateHover until the
     * back button clears it at the end.
     */
    private boolean tabHovered;
    private boolean barHovered;

    private int hoverSegment = 0;
    double scrollOffset;
    long startNanos = -1;             // animation start timestamp
    private AnimationTimer timer;

    /**
     * -1 means the pointer is off the canvas, and indexAt then finds no node.
     */
    private double mouseX = -1;
    private double mouseY = -1;

    private boolean snapshotting;
    private BiConsumer<Window, WritableImage> snapshotHandler;
    boolean closing;

    ChartCanvas(double size, long totalActive, long totalCrawls,
                List<String> lineNames, Map<String, Long> lastYearCounts, Map<String, Long> lastYearMax,
                Map<String, Long> thisYearCounts) {
        // The canvas, the size field and the model all use 540 whatever size is passed.
        super(540.0, 540.0);
        this.size   = 540.0;
        this.model  = new WrappedCard(540.0, totalActive, totalCrawls, lineNames,
                                      lastYearCounts, lastYearMax, thisYearCounts);
        this.levels = new double[model.getNodeCount()];

        // Redraws at the unchanged scroll so hover, levels and cursor follow the pointer.
        setOnMouseMoved(e -> { mouseX = e.getX(); mouseY = e.getY(); redraw(scrollOffset); });
        setOnMouseExited(e -> { mouseX = -1; mouseY = -1; redraw(scrollOffset); });
        setOnMouseClicked(this::handleClick);

        redraw(0);
    }

    final void startAnimation() {
        if (timer != null) return;
        timer = new ChartAnimationTimer(this);
        timer.start();
    }

    final void stopAnimation() {
        if (timer != null) {
            timer.stop();
            timer = null;
        }
    }

    final void handleClick(MouseEvent e) {
        boolean atEnd = isScrolledToEnd();

        if (atEnd) {
            int clicked = indexAt(e.getX(), e.getY());
            if (clicked >= 0) {
                // Node indices equal to a TopTab code are tabs; any other index is a bar, turned
                // into a line index and accepted only below getLineCount.
                if (TopTab.hasCode(clicked)) {
                    int tab = TopTab.ordinalForCode(clicked);
                    double bx = scrollOffset;
                    if (hoveredTab != tab) { hoveredTab = tab; hoveredTabX = bx - 10.0; }
                    tabHovered = true;
                } else {
                    int idx = WrappedCard.countVisibleBefore(clicked);
                    if (idx >= 0 && idx < model.getLineCount()) {
                        if (selectedIndex != idx) { selectedIndex = idx; }
                        barHovered = true;
                    }
                }
                // Returning here keeps a click on a node from also reaching a button.
                redraw(scrollOffset);
                return;
            }
        }

        if (Easing.isInside(e.getX(), e.getY(), ChartBounds.backButtonBounds(size))) {
            // At the end, back clears every pin and highlight and rewinds to 0; earlier, it jumps
            // 2.5 past the last level's start, which isScrolledToEnd treats as the end.
            if (atEnd) {
                tabHovered = false; barHovered = false;
                hoveredTab = -1; hoveredTabX = -1; hoveredBarX = -1; selectedIndex = 0;
                hoverSegment = 0; closing = false;
                setScroll(0);
            } else {
                int nodeCount = model.getNodeCount();
                if (nodeCount != 0) setScroll(AnimationMath.levelStart(nodeCount - 1) + 2.5);
            }
            return;
        }

        if (!Easing.isInside(e.getX(), e.getY(), ChartBounds.closeButtonBounds(size))) return;
        if (atEnd) {
            // The frame is drawn with the pointer hidden and snapshotting set, so no hover and no
            // level stepping appear, at scroll max(saved, 26) + 10, which is 36 for a saved 20;
            // the pointer, flag and scroll are then restored and redrawn before the handler gets
            // the owner window and image.
            var owner = FxThreads.findOwnerWindow(this);
            double savedMouseX = mouseX;
            double savedMouseY = mouseY;
            boolean savedSnap  = snapshotting;
            double savedScroll = scrollOffset;

            mouseX = -1;
            mouseY = -1;
            snapshotting = true;
            redraw(Math.max(savedScroll, 26.0) + 10.0);

            var params = new SnapshotParameters();
            double scaleFactor = 540.0 / size;
            params.setTransform(Transform.scale(scaleFactor, scaleFactor));
            var snap = new WritableImage(540, 540);
            snapshot(params, snap);

            mouseX = savedMouseX;
            mouseY = savedMouseY;
            snapshotting = savedSnap;
            redraw(savedScroll);

            if (snapshotHandler != null) snapshotHandler.accept(owner, snap);
        } else {
            // Before the end, close skips to 0.5 before the first level starting after the current
            // scroll, so a next start of 12.0 gives 11.5; if no level starts later, nothing
            // happens.
            int nodeCount = model.getNodeCount();
            for (int i = 0; i < nodeCount; i++) {
                double start = AnimationMath.levelStart(i);
                if (start > scrollOffset) {
                    setScroll(start - 0.5);
                    break;
                }
            }
        }
    }

    final void setSnapshotHandler(BiConsumer<Window, WritableImage> handler) {
        this.snapshotHandler = handler;
    }

    void redraw(double scrollUnits) {
        scrollOffset   = scrollUnits;
        int nodeCount  = model.getNodeCount();
        // Clamped at 0 so a negative level index never reaches the state.
        hoverSegment   = Math.max(0, AnimationMath.levelIndex(scrollUnits, nodeCount));

        // Hover is updated before buildState so the frame shows highlights for the new scroll, not
        // the previous one.
        updateHover(scrollUnits);

        if (!snapshotting) updateAnimation();

        var state = buildState(scrollUnits);
        model.render(getGraphicsContext2D(), state);
    }

    private ChartState buildState(double scroll) {
        return new ChartState(scroll, AnimationMath.interpolateKeyframes(scroll, model.getGradientOffsets()),
                hoverSegment, animatedIndex, hoveredTab, selectedIndex,
                hoveredTabX, hoveredBarX, levels, mouseX, mouseY, isScrolledToEnd(),
                snapshotting, isMouseOverButton());
    }

    // Follows the scroll position: the latest revealed tab or bar becomes the highlighted one
    // until the user has clicked one.
    private void updateHover(double scroll) {
        int nodeCount = model.getNodeCount();

        for (int i = 0; i < nodeCount; i++) {
            if (AnimationMath.levelProgress(i, scroll) <= 0) continue;

            double start = AnimationMath.levelStart(i);

            if (TopTab.hasCode(i)) {
                // Only a later start replaces the current one, so the revealed tab with the
                // greatest start stays highlighted.
                if (!tabHovered && start > hoveredTabX) {
                    hoveredTab  = TopTab.ordinalForCode(i);
                    hoveredTabX = start;
                }
            } else {
                if (!barHovered && start > hoveredBarX) {
                    selectedIndex = Math.min(WrappedCard.countVisibleBefore(i), model.getLineCount() - 1);
                    hoveredBarX   = start;
                }
            }
        }
    }

    private void updateAnimation() {
        boolean atEnd = isScrolledToEnd();
        int hovered = atEnd ? indexAt(mouseX, mouseY) : -1;
        animatedIndex = hovered;

        for (int i = 0; i < levels.length; i++) {
            double target = i == hovered ? 1.0 : 0.0;
            // Each step covers 20% of the remaining gap, so rising from 0 a level reads 0.2, 0.36,
            // 0.488.
            levels[i]  += (target - levels[i]) * 0.2;
        }

        boolean showHand = hovered >= 0
                || Easing.isInside(mouseX, mouseY, ChartBounds.backButtonBounds(size))
                || Easing.isInside(mouseX, mouseY, ChartBounds.closeButtonBounds(size));
        setCursor(showHand ? Cursor.HAND : Cursor.DEFAULT);
    }

    private int indexAt(double mx, double my) {
        if (mx < 0 || my < 0) return -1;
        // The hit radius is 15.12 at size 540, and the first node within it wins.
        double noteSize = size * 0.028;
        int nodeCount = model.getNodeCount();
        for (int i = 0; i < nodeCount; i++) {
            var pt = Easing.arcPoint(model.getNodePosition(i), size);
            double dx = pt.getX() - mx;
            double dy = pt.getY() - my;
            double r  = noteSize;
            if (dx * dx + dy * dy <= r * r) return i;
        }
        return -1;
    }

    private boolean isMouseOverButton() {
        if (!isScrolledToEnd()) return false;
        return Easing.isInside(mouseX, mouseY, ChartBounds.closeButtonBounds(size));
    }

    final boolean isScrolledToEnd() {
        int nodeCount = model.getNodeCount();
        if (nodeCount == 0) return true;
        return scrollOffset >= AnimationMath.levelStart(nodeCount - 1);
    }

    private void setScroll(double scroll) {
        long now = System.nanoTime();
        double s = Math.max(0.0, scroll);
        // Backdates startNanos so the seconds elapsed since it equal the new scroll; scroll 3.5
        // puts it 3.5e9 ns before now.
        startNanos   = now - (long) (s * 1_000_000_000);
        scrollOffset = s;
        redraw(s);
    }

}
