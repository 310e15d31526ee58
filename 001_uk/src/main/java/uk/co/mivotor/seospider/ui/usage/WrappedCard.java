/*
 * Paints one frame of an animated usage summary onto a square JavaFX canvas whose side is fixed at
 * construction. The constructor works out everything that depends only on size and data: node
 * positions along an arc, the padded gradient offsets, images and vector frog paths, sixty fixed
 * particles, shadow effects and the vignette. render is then called for each frame with a
 * ChartState. Its scroll value fades each layer in by stages, gradOffset drives the arc sweep, and
 * the hover and animated indices pick which caption or Top 3 panel shows. Node indices are shared
 * by the arc, the radiating lines and both panels: TopTab.hasCode marks the nodes that open a Top
 * 3 panel, and the remaining nodes map in order onto caption lines.
 */
package uk.co.mivotor.seospider.ui.usage;

import java.util.Map;

import javafx.geometry.Point2D;
import javafx.geometry.Rectangle2D;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.image.Image;
import javafx.scene.shape.StrokeLineCap;
import javafx.scene.text.Font;
import javafx.scene.text.FontPosture;
import javafx.scene.text.FontWeight;
import javafx.scene.text.TextAlignment;

import uk.co.mivotor.utils.utils.NumberFormat;

/**
 * Draws the animated "Wrapped" usage summary card: backdrop and particles, header, frog logo,
 * headline stats, the arc of stat nodes with its caption and {@link TopTab Top 3} panels, and the
 * buttons.
 */
final class WrappedCard {
	/**
	 * Side length of the square card; every coordinate, font size, line width and shadow below is
	 * a fraction of it.
	 */
	private final double size;
	/**
	 * Final totals that the headline stats count up to; render multiplies them by an eased
	 * progress and truncates.
	 */
	private final long urlsCrawled;
	private final long crawlsStarted;

	/** Caption lines shown in the caption panel. */
	private final java.util.List<String> quirkLines;
	/**
	 * Stored as given, not copied: the Top 3 panel reads the first three entries in each map's own
	 * iteration order, so the caller decides the ranking, and a null map leaves the panel with
	 * only its title.
	 */
	private final Map<String, Long> issueCounts;
	private final Map<String, Long> reportCounts;
	private final Map<String, Long> tabCounts;

	/**
	 * Each image may be null when its resource is absent or fails to load; render then draws
	 * fallback text for the two header marks, or nothing for frogLogo when the vector paths are
	 * also empty.
	 */
	private final Image sfLogo;
	private final Image frogLogo;
	private final Image seoSpiderLogo;
	/** Frog logo paths, drawn as vectors. */
	private final java.util.List<uk.co.mivotor.utils.W.j.SvgPath> frogShapes;

	/** Background particles, seeded from a sine hash so they are the same every time. */
	private final java.util.List<uk.co.mivotor.utils.W.j.Particle> particles;

	/**
	 * Built once with sizes proportional to size, then set and cleared around individual draw
	 * calls in render and its helpers.
	 */
	private final javafx.scene.effect.InnerShadow innerShadow;
	private final javafx.scene.effect.DropShadow textShadow;
	private final javafx.scene.effect.DropShadow buttonShadow;
	private final javafx.scene.effect.DropShadow logoShadow;
	private final javafx.scene.effect.DropShadow frogShadow;
	/** Radial vignette, pre-built per size. */
	private final javafx.scene.paint.RadialGradient vignette;
	/** Position of each stat node along the arc, as a 0-1 fraction. */
	private final double[] nodePositions;
	/** {@link #nodePositions} padded with 0 at the head and 1 at the tail. */
	private final double[] gradientOffsets;

	/**
	 * The side length is final, so a card of another size needs a new instance: the effects and
	 * vignette are baked from it here.
	 */
	WrappedCard(double size, long urlsCrawled, long crawlsStarted, java.util.List<String> quirkLines,
			Map<String, Long> issueCounts, Map<String, Long> reportCounts, Map<String, Long> tabCounts) {
		this.size = size;
		this.urlsCrawled = urlsCrawled;
		this.crawlsStarted = crawlsStarted;
		// Null or fewer than three lines falls back to one translated line plus two empty ones, so
		// there are always at least three captions; List.copyOf takes a snapshot and throws
		// NullPointerException if any given line is null.
		this.quirkLines = quirkLines != null && quirkLines.size() >= 3 ? java.util.List.copyOf(quirkLines)
				: java.util.List.of(uk.co.mivotor.seospider.i18n.Messages.translate("wrapped.quirk.time_crawling"), "", "");
		this.issueCounts = issueCounts;
		this.reportCounts = reportCounts;
		this.tabCounts = tabCounts;

		// Evenly spaced between 0.08 and 0.92 of the arc.
		int nodes = 3 + this.quirkLines.size();
		this.nodePositions = new double[nodes];
		for (int i = 0; i < nodes; i++) {
			// Example with the three fallback lines: nodes is 6 and the positions are 0.08, 0.248,
			// 0.416, 0.584, 0.752 and 0.92.
			this.nodePositions[i] = 0.08 + 0.84 * i / (nodes - 1);
		}
		// Pad out to [0, nodePositions..., 1].
		this.gradientOffsets = new double[nodes + 2];
		this.gradientOffsets[0] = 0.0;
		// With six nodes the result has eight entries: 0, the six positions, then 1.
		System.arraycopy(nodePositions, 0, this.gradientOffsets, 1, nodes);
		this.gradientOffsets[nodes + 1] = 1.0;

		uk.co.mivotor.utils.fonts.FontLoader.loadJavaFxFonts();
		this.sfLogo = loadImage("/sf-logo@2x.png");
		this.frogLogo = loadImage("/FrogLogoFinal.jpg");
		this.seoSpiderLogo = loadImage("/seo-spider@2x.png");
		this.frogShapes = uk.co.mivotor.utils.W.j.SvgPathLoader.loadPaths(uk.co.mivotor.utils.W.j.Palette.class, "/FrogLogo.svg");

		// Sixty particles from seeds 1 to 60; each of the four fields is the fractional part of a
		// scaled sine, so it falls in [0, 1) and is the same on every run and for every card.
		java.util.List<uk.co.mivotor.utils.W.j.Particle> specks = new java.util.ArrayList<>(60);
		for (int i = 0; i < 60; i++) {
			double s = i + 1;
			specks.add(new uk.co.mivotor.utils.W.j.Particle(
				frac(Math.sin(s * 12.9898) * 43758.5453),
				frac(Math.sin(s * 78.233) * 12345.6789),
				frac(Math.sin(s * 4.1415) * 777.0),
				frac(Math.sin(s * 31.7) * 333.0)));
		}
		this.particles = java.util.List.copyOf(specks);

		this.innerShadow = new javafx.scene.effect.InnerShadow();
		// The inner shadow radius is 8% of the card, for example 80 on a 1000-wide card.
		innerShadow.setRadius(this.size * 0.08);
		innerShadow.setChoke(0.0);
		innerShadow.setColor(uk.co.mivotor.utils.W.j.Palette.DARK_GREY);

		this.textShadow = new javafx.scene.effect.DropShadow();
		textShadow.setOffsetY(this.size * 0.003);
		textShadow.setRadius(this.size * 0.01);
		textShadow.setColor(javafx.scene.paint.Color.rgb(0, 0, 0, 0.6));

		this.buttonShadow = new javafx.scene.effect.DropShadow();
		buttonShadow.setOffsetY(this.size * 0.008);
		buttonShadow.setRadius(this.size * 0.022);
		buttonShadow.setColor(javafx.scene.paint.Color.rgb(0, 0, 0, 0.55));

		this.logoShadow = new javafx.scene.effect.DropShadow();
		logoShadow.setOffsetY(this.size * 0.005);
		logoShadow.setRadius(this.size * 0.015);
		logoShadow.setColor(javafx.scene.paint.Color.rgb(0, 0, 0, 0.55));

		// The frog glyph shadow is scaled by the glyph's own scale so it sits the same at every size.
		double frogScale = this.size * 0.22 / Math.max(250, 262);
		this.frogShadow = new javafx.scene.effect.DropShadow();
		frogShadow.setOffsetY(frogScale * 4);
		frogShadow.setRadius(frogScale * 8);
		frogShadow.setColor(javafx.scene.paint.Color.rgb(0, 0, 0, 0.5));

		// Centred on the card with radius 0.75 × size: the inner half stays clear and the
		// darkening ramps to 55% black at the rim; corners lie about 0.707 × size from the centre,
		// so they get almost all of it.
		this.vignette = new javafx.scene.paint.RadialGradient(
			0, 0, this.size * 0.5, this.size * 0.5, this.size * 0.75, false,
			javafx.scene.paint.CycleMethod.NO_CYCLE,
			new javafx.scene.paint.Stop(0.5, javafx.scene.paint.Color.TRANSPARENT),
			new javafx.scene.paint.Stop(1.0, javafx.scene.paint.Color.rgb(0, 0, 0, 0.55)));
	}

	private static double frac(double v) {
		// Uses floor, so negative inputs also map into [0, 1), for example -0.25 gives 0.75.
		return v - Math.floor(v);
	}

	final int getNodeCount() {
		// Always the caption count plus three.
		return nodePositions.length;
	}

	final double getNodePosition(int i) {
		return nodePositions[i];
	}

	/** The node positions padded with 0 and 1. */
	final double[] getGradientOffsets() {
		// Hands out the internal array itself, so a caller that writes into it changes the offsets
		// this card holds.
		return gradientOffsets;
	}

	/** Number of caption lines. */
	final int getLineCount() {
		return quirkLines.size();
	}

	/** Maps a caption index to its node index, skipping the Top 3 nodes. */
	private int visibleNodeIndex(int barIndex) {
		// Walks the nodes in order, counting only those TopTab.hasCode rejects, and returns the
		// node where that count equals barIndex. Example: if nodes 1 and 3 are Top 3 nodes,
		// caption 0 maps to node 0, caption 1 to node 2 and caption 2 to node 4. A negative index,
		// or one past the last caption node, gives -1.
		if (barIndex < 0) {
			return -1;
		}
		int seen = 0;
		for (int i = 0; i < nodePositions.length; i++) {
			if (TopTab.hasCode(i)) {
				continue;
			}
			if (seen == barIndex) {
				return i;
			}
			seen++;
		}
		return -1;
	}

	/**
	 * How many node indices from {@code 0} up to {@code fromNode} (exclusive) are not Top 3 nodes.
	 */
	static int countVisibleBefore(int fromNode) {
		// For a caption node n this is its caption index, the inverse of visibleNodeIndex; with
		// nodes 1 and 3 as Top 3 nodes, countVisibleBefore(4) is 2. Zero or a negative bound gives
		// 0.
		int visible = 0;
		for (int i = 0; i < fromNode; i++) {
			if (!TopTab.hasCode(i)) {
				visible++;
			}
		}
		return visible;
	}

	/** Renders the whole card for the given animation/interaction state. */
	final void render(GraphicsContext gc, ChartState state) {
		// Paired with the final restore, so every attribute changed below is undone for the
		// caller, including fills and strokes that drawRoundedPanel and drawButton leave set.
		gc.save();
		gc.clearRect(0, 0, size, size);

		// scroll is the animation clock: each layer passes its own pair of bounds to easedProgress
		// and is skipped while the result is not positive, so layers appear in stages from the
		// backdrop through to the buttons.
		double t = state.scroll();
		double bgIn = uk.co.mivotor.utils.W.j.Easing.easedProgress(t, 0.0, 0.8);

		// Backdrop, with an inner shadow.
		gc.save();
		gc.setEffect(this.innerShadow);
		gc.setFill(uk.co.mivotor.utils.W.j.Palette.CHARCOAL);
		gc.fillRect(0, 0, this.size, this.size);
		gc.setEffect(null);
		gc.restore();

		if (bgIn > 0 && !particles.isEmpty()) {
			// Distances are taken to both panel rectangles whether or not a panel shows this
			// frame, so the particle field keeps fixed gaps around them.
			Rectangle2D plotRect = ChartBounds.barArea(size);
			Rectangle2D barRect = ChartBounds.plotArea(size);
			double fade = size * 0.03;
			gc.save();
			gc.setFill(uk.co.mivotor.utils.W.j.Palette.PALE_GREEN);
			for (uk.co.mivotor.utils.W.j.Particle p : particles) {
				// Each particle's phase sets its drift offset, size its radius, x and y its
				// position, so all four must stay in the 0–1 range that frac produces.
				double phase = p.phase() * Math.PI * 2;
				// The radius runs from 0.0014 to 0.0028 of the card, 1.4 to 2.8 px at size 1000.
				// The drift reaches ±3% sideways and ±4% vertically, and the two axes move at
				// different rates.
				double baseR = size * (0.0014 + p.size() * 0.0014);
				double dx = Math.sin(t * 0.55 + phase) * size * 0.03;
				double dy = Math.sin(t * 0.42 + phase * 1.3) * size * 0.04;
				double x = p.x() * size + dx;
				double y = p.y() * size + dy;
				// Fade out near both panels.
				double d = Math.min(
					distanceToRect(x, y, plotRect),
					distanceToRect(x, y, barRect));
				// fade is 3% of the card: at size 1000 a particle 15 px outside the nearest panel
				// gets alpha 0.5, one 30 px or more away gets full alpha, and one inside a panel,
				// at distance 0, is skipped.
				double alpha = Math.clamp(d / fade, 0, 1);
				if (alpha <= 0) {
					continue;
				}
				// The base opacity pulses between 0.18 and 0.28, then is scaled by the backdrop
				// fade-in and the panel fade.
				gc.setGlobalAlpha((0.18 + 0.1 * (1 + Math.sin(t * 0.5 + phase)) / 2) * bgIn * alpha);
				gc.fillOval(x - baseR, y - baseR, baseR * 2, baseR * 2);
			}
			gc.restore();
		}

		// Painted after the particles, so the vignette darkens them near the edges too.
		if (bgIn > 0) {
			gc.save();
			gc.setGlobalAlpha(bgIn);
			gc.setFill(this.vignette);
			gc.fillRect(0, 0, size, size);
			gc.restore();
		}

		// Header - wordmark on the left, tagline in the centre, product mark on the right.
		double headerIn = uk.co.mivotor.utils.W.j.Easing.easedProgress(t, 0.3, 1.2);
		if (headerIn > 0) {
			gc.save();
			gc.setGlobalAlpha(headerIn);
			// The left logo is 4% of the card high, and its width comes from the image's own
			// aspect ratio.
			double inset = size * 0.055;
			double headerY = size * 0.042;
			double tagY = headerY + size * 0.024;
			if (sfLogo != null) {
				double h = size * 0.04;
				double w = h * (sfLogo.getWidth() / sfLogo.getHeight());
				gc.setEffect(this.logoShadow);
				gc.drawImage(sfLogo, inset, headerY, w, h);
				gc.setEffect(null);
			} else {
				gc.setFill(uk.co.mivotor.utils.W.j.Palette.CREAM);
				gc.setFont(Font.font("SfRoboto", FontWeight.BOLD, size * 0.034));
				gc.setTextAlign(TextAlignment.LEFT);
				gc.fillText(uk.co.mivotor.seospider.i18n.Messages.translate("wrapped.brand.wordmark_fallback"), inset, headerY + size * 0.032);
			}
			gc.setTextAlign(TextAlignment.CENTER);
			gc.setFont(Font.font("SfRoboto", FontWeight.SEMI_BOLD, size * 0.03));
			gc.setFill(uk.co.mivotor.utils.W.j.Palette.CREAM_TRANSLUCENT);
			gc.setEffect(this.textShadow);
			gc.fillText(uk.co.mivotor.seospider.i18n.Messages.translate("wrapped.header.tagline"), size * 0.5, tagY + size * 0.01);
			gc.setEffect(null);
			// Right-hand product mark, set slightly higher.
			double rightInset = size * 0.055;
			if (seoSpiderLogo == null) {
				gc.setFill(uk.co.mivotor.utils.W.j.Palette.CREAM);
				gc.setFont(Font.font("SfRoboto", FontWeight.BOLD, size * 0.022));
				gc.setTextAlign(TextAlignment.RIGHT);
				gc.fillText(uk.co.mivotor.seospider.i18n.Messages.translate("wrapped.brand.product_fallback"), size - rightInset, headerY + size * 0.032);
			} else {
				// The right mark is taller at 6% and raised by 0.8% of the card. Its width is
				// subtracted from the inset edge, so it ends flush with the right margin.
				double h = size * 0.06;
				double w = h * (seoSpiderLogo.getWidth() / seoSpiderLogo.getHeight());
				double x = size - rightInset - w;
				double y = headerY - size * 0.008;
				gc.setEffect(this.logoShadow);
				gc.drawImage(seoSpiderLogo, x, y, w, h);
				gc.setEffect(null);
			}
			gc.restore();
		}

		// Frog - fading in.
		double finalIn = uk.co.mivotor.utils.W.j.Easing.easedProgress(t, 0.5, 1.5);
		if (finalIn > 0) {
			gc.save();
			gc.setGlobalAlpha(finalIn);
			double frogSize = size * 0.22;
			// The logo SVG is tall and narrow (250 x 262) so keep the native aspect - scale by
			// height and centre the resulting (narrower) width.
			double scale = frogSize / Math.max(250, 262);
			// At size 1000 the scale is 220 / 262 ≈ 0.84, giving about 210 × 220 units centred on
			// (500, 215).
			double drawW = 250 * scale;
			double drawH = 262 * scale;
			double cx = size * 0.5;
			double cy = size * 0.215;
			double fx = cx - drawW / 2.0;
			double fy = cy - drawH / 2.0;
			// Vector paths take precedence; the bitmap is used only when the SVG gave no paths,
			// and nothing is drawn when both are missing.
			if (!frogShapes.isEmpty()) {
				gc.save();
				gc.translate(fx, fy);
				// Path data is in the SVG's own units, so translating and then scaling places it
				// at (fx, fy) at the computed size; the nested restore drops this transform before
				// the next layer.
				gc.scale(scale, scale);
				gc.setEffect(this.frogShadow);
				for (uk.co.mivotor.utils.W.j.SvgPath p : frogShapes) {
					if (p.fill() == null) {
						continue;
					}
					gc.beginPath();
					gc.appendSVGPath(p.pathData());
					gc.setFill(p.fill());
					gc.fill();
				}
				gc.setEffect(null);
				gc.restore();
			} else if (frogLogo != null) {
				gc.drawImage(frogLogo, fx, fy, drawW, drawH);
			}
			gc.restore();
		}

		// Headline stats, counting up on either side of the frog.
		double statsIn = uk.co.mivotor.utils.W.j.Easing.easedProgress(t, 0.7, 1.6);
		if (statsIn > 0) {
			gc.save();
			// The 1.2 factor lets the alpha reach 1 a little before the fade-in value does.
			gc.setGlobalAlpha(Math.min(1, statsIn * 1.2));
			// The count-up starts at t = 0.8 and spans 1.6 units, so at t = 1.6 the raw input is
			// 0.5. The cast to long truncates: 1234 URLs at a progress of 0.5 shows 617.
			double statsProgress = uk.co.mivotor.utils.W.j.Easing.easedProgress(Math.clamp((t - 0.8) / 1.6, 0, 1), 0, 1);
			long urlsNow = (long) (urlsCrawled * statsProgress);
			long startsNow = (long) (crawlsStarted * statsProgress);
			double statsY = size * 0.23;
			// Crawls started sits 16% across and URLs crawled 84% across, either side of the frog;
			// each number may use 24% of the card's width before drawStat shrinks it.
			drawStat(gc, size * 0.16, statsY,
				NumberFormat.USER.format(startsNow), uk.co.mivotor.seospider.i18n.Messages.translate("usage.stats.crawls_started"), size * 0.24);
			drawStat(gc, size * 0.84, statsY,
				NumberFormat.USER.format(urlsNow), uk.co.mivotor.seospider.i18n.Messages.translate("usage.stats.urls_crawled"), size * 0.24);
			gc.restore();
		}

		// Arc and stat nodes.
		double sweep = state.gradOffset();
		if (sweep > 0) {
			gc.save();
			// Three passes: a faint full-length track, the green progress line, then the same line
			// wider at 9% alpha as a glow.
			gc.setStroke(javafx.scene.paint.Color.web("#ffffff", 0.07));
			gc.setLineWidth(size * 0.0025);
			strokeProgressArc(gc, 1.0);

			gc.setLineWidth(size * 0.004);
			gc.setStroke(uk.co.mivotor.utils.ui.ColorUtils.SF_GREEN);
			strokeProgressArc(gc, sweep);
			gc.setGlobalAlpha(0.09);
			gc.setLineWidth(size * 0.01);
			gc.setStroke(uk.co.mivotor.utils.ui.ColorUtils.SF_GREEN);
			strokeProgressArc(gc, sweep);
			gc.setGlobalAlpha(1.0);

			// The tip marker and its halo are dropped once the sweep is complete.
			if (sweep < 1.0) {
				Point2D tip = uk.co.mivotor.utils.W.j.Easing.arcPoint(sweep, size);
				double r = size * 0.01;
				gc.setFill(uk.co.mivotor.utils.W.j.Palette.CREAM);
				gc.fillOval(tip.getX() - r, tip.getY() - r, r * 2, r * 2);
				gc.setFill(javafx.scene.paint.Color.web("#ffffff", 0.16));
				gc.fillOval(tip.getX() - r * 2.4, tip.getY() - r * 2.4, r * 4.8, r * 4.8);
			}

			// Stat nodes - each pops in once the sweeping tip reaches it, then pulses softly.
			int hTab = state.hoveredTab() >= 0 ? TopTab.ALL_VALUES[activeNodeIndex(state)].code() : -1;
			int hoveredNode = state.hoveredBarX() >= 0 ? visibleNodeIndex(itemCountFor(state)) : -1;
			double progress = state.scroll();
			for (int i = 0; i < nodePositions.length; i++) {
				double node = nodePositions[i];
				// A node appears once the sweep is within 0.01 of it and finishes popping in 0.06
				// later. Example: a node at 0.248 with a sweep of 0.268 gives popIn = (0.268 −
				// 0.238) / 0.06 = 0.5, so its radius factor is 0.8.
				if (sweep < node - 0.01) {
					continue;
				}
				double popIn = Math.clamp((sweep - (node - 0.01)) / 0.06, 0, 1);
				Point2D pt = uk.co.mivotor.utils.W.j.Easing.arcPoint(node, size);
				// The node's level brightens and enlarges it.
				double live = state.levels()[i];
				boolean active = (i == hTab) || (i == hoveredNode);
				double pulse = 0.5 + 0.5 * Math.sin(progress * 1.9 + i * 0.9);
				// Active nodes and those with a level above 0.5 draw at full strength; the rest
				// range from 0.35 to 0.475 according to their level.
				double dim = active || live > 0.5 ? 1.0 : 0.35 + live * 0.25;
				double baseRadius = size * 0.01 * (active ? 1.0 : 0.8);
				// At size 1000 an idle, fully popped node has radius 8, which a level of 1 raises
				// to about 9.8; an active node starts from 10.
				double radius = baseRadius * (0.6 + popIn * 0.4) * (1.0 + live * 0.22);
				// The pulsing halo is left out of snapshots and of the finished frame, so a still
				// image has no pulse.
				if (!state.snapshotting() && !state.atEnd()) {
					double ringRadius = radius * (1.6 + pulse * 0.4 + live * 0.7);
					gc.setFill(uk.co.mivotor.utils.ui.ColorUtils.SF_GREEN.deriveColor(0, 1.0, 1.0, (0.05 + pulse * 0.025 + live * 0.04) * dim));
					gc.fillOval(pt.getX() - ringRadius, pt.getY() - ringRadius, ringRadius * 2, ringRadius * 2);
				}
				gc.setFill(uk.co.mivotor.utils.W.j.Palette.CREAM.deriveColor(0, 1.0, 1.0, dim));
				gc.fillOval(pt.getX() - radius, pt.getY() - radius, radius * 2, radius * 2);
				gc.setFill(uk.co.mivotor.utils.ui.ColorUtils.SF_GREEN.deriveColor(0, 1.0, 1.0, dim));
				// A green core at half the node's radius sits on the cream disc.
				gc.fillOval(pt.getX() - radius * 0.5, pt.getY() - radius * 0.5, radius * 0.5 * 2, radius * 0.5 * 2);
			}
			gc.restore();
		}

		// Radiating lines - from each node out to the edge of its panel. While over a button only
		// the highlighted lines are drawn.
		int hoverTab = state.hoveredTab() >= 0 ? TopTab.ALL_VALUES[activeNodeIndex(state)].code() : -1;
		int hoveredNode = state.hoveredBarX() >= 0 ? visibleNodeIndex(itemCountFor(state)) : -1;
		Rectangle2D pie = ChartBounds.plotArea(size);
		Rectangle2D block = ChartBounds.barArea(size);
		boolean mouseOverButton = state.overButton();
		for (int i = 0; i < nodePositions.length; i++) {
			// This test calls AnimationMath.levelProgress on scroll rather than using the sweep,
			// so a line's appearance does not follow its node's pop-in.
			boolean notPopped = uk.co.mivotor.utils.bg.graphics.AnimationMath.levelProgress(i, state.scroll()) <= 0;
			boolean highlighted = (i == hoverTab) || (i == hoveredNode);
			if (notPopped || (mouseOverButton && !highlighted)) {
				continue;
			}
			Point2D node = uk.co.mivotor.utils.W.j.Easing.arcPoint(nodePositions[i], size);
			// Top 3 nodes connect to the plotArea panel, and caption nodes to the barArea panel.
			Rectangle2D cap = TopTab.hasCode(i) ? pie : block;
			// Clamp the line's end onto the node's panel, so it reaches the border but never tucks behind it.
			Point2D border = new Point2D(Math.clamp(node.getX(), cap.getMinX(), cap.getMaxX()),
				Math.clamp(node.getY(), cap.getMinY(), cap.getMaxY()));
			gc.save();
			gc.setLineCap(StrokeLineCap.ROUND);
			// Highlighted lines are solid, thicker and 55% opaque; the others are dashed at 18%.
			if (highlighted) {
				gc.setGlobalAlpha(0.55);
				gc.setStroke(uk.co.mivotor.utils.ui.ColorUtils.SF_GREEN);
				gc.setLineWidth(size * 0.0018);
				gc.setLineDashes();
			} else {
				gc.setGlobalAlpha(0.18);
				gc.setStroke(uk.co.mivotor.utils.ui.ColorUtils.SF_GREEN);
				gc.setLineWidth(size * 0.0012);
				gc.setLineDashes(size * 0.008, size * 0.01);
			}
			gc.strokeLine(node.getX(), node.getY(), border.getX(), border.getY());
			gc.setLineDashes();
			gc.restore();
		}

		// Caption panel for the hovered node.
		if (state.hoveredBarX() >= 0 && !quirkLines.isEmpty()) {
			Rectangle2D panel = ChartBounds.barArea(size);
			double x = panel.getMinX();
			double y = panel.getMinY();
			double w = panel.getWidth();
			double h = panel.getHeight();
			drawRoundedPanel(gc, x, y, w, h, size * 0.02);

			double iconSize = size * 0.03;
			double iconX = x + size * 0.022;
			double iconY = y + h / 2.0 - iconSize / 2.0;
			// Frog icon, from a path laid out on a 250-unit square.
			gc.save();
			gc.translate(iconX, iconY);
			// At size 1000, iconSize is 30, so the path is scaled by 0.12.
			double iconScale = iconSize / 250.0;
			gc.scale(iconScale, iconScale);
			gc.beginPath();
			gc.appendSVGPath("M83.0599 2.56485C81.687 11.4053 88.2516 21.2269 92.2261 30.1726C96.3707 26.0497 91.8453 21.8292 91.2613 17.2663C93.0048 14.5621 97.3831 14.3605 99.914 15.7792C102.171 25.0114 95.7808 34.686 99.7539 42.8646C102.82 49.1415 110.929 46.2813 111.676 53.6955C108.036 57.7664 104.321 51.5579 101.806 54.0327C103.172 59.767 106.986 61.5622 110.204 64.2956C114.22 57.7563 118.536 48.8715 127.281 43.1169C134.411 38.4184 142.501 36.182 147.255 30.6797C152.071 25.1014 152.139 16.5652 164.821 15.9427C172.391 15.8857 173.86 22.723 181.327 25.5907C190.241 29.048 205.056 25.2434 206.595 36.6498C207.29 41.8009 197.171 51.189 192.906 55.5097C186.815 61.5632 179.972 66.9972 172.503 71.7097C172.01 89.9661 182.066 108.146 201.324 105.966C203.233 101.791 201.757 95.992 201.23 90.6419C204.722 87.9009 209.923 88.3332 211.557 91.6561C211.042 95.6586 207.231 100.764 210.989 104.958C219.665 99.9159 222.983 92.2571 224.768 83.887C231.16 82.3897 234.811 85.4008 234.899 89.3386C234.948 92.1696 230.563 92.6349 228.577 95.3391C225.012 100.134 224.267 107.41 222.399 109.343C229.465 109.423 238.239 107.301 242.877 103.363C249.123 102.902 251.771 109.215 248.751 113.545C230.58 114.686 214.746 128.384 197.195 126.029C190.609 125.169 179.927 119.69 176.736 114.477C170.967 105.105 171.026 87.2543 159.348 89.6999C153.784 90.8802 148.581 102.422 145.997 107.012C142.025 114.024 139.053 120.263 135.586 125.766C128.903 136.384 117.883 141.426 114.491 152.379C124.041 159.556 131.219 164.987 141.689 171.707C149.692 176.835 166.079 183.591 169.111 191.704C172.619 201.173 163.92 206.41 157.63 212.203C154.358 215.21 145.77 221.458 145.743 224C145.743 225.18 152.292 235.283 154.996 231.873C154.43 226.94 150.165 227.92 149.031 223.9C150.483 222.141 152.172 220.137 155.485 220.78C158.259 223.547 158.391 230.566 162.339 231.452C175.895 230.421 162.329 216.358 173.197 214.043C179.2 216.294 173.226 222.675 176.994 225.51C190.779 226.768 182.819 204.718 195.284 205.468C196.296 205.581 197.248 205.948 198.029 206.524C198.81 207.101 199.385 207.863 199.686 208.719C202.63 215.597 183.739 226.875 185.409 235.763C192.292 239.073 201.272 234.817 209.179 234.78C211.711 237.294 212.261 241.786 210.565 243.934C201.311 246.683 190.648 244.522 182.713 245.237C175.816 245.848 167.053 249.578 158.512 249.967C151.131 250.32 141.053 247.742 133.401 246.91C126.752 246.195 111.049 246.576 108.597 242.325C106.649 238.928 110.054 232.463 111.914 229.773C120.545 217.265 139.434 206.855 149.529 195.279C137.524 190.856 125.683 186.912 111.507 180.916C97.6369 175.055 80.9992 160.702 62.3093 167.955C60.6263 158.115 54.8102 152.191 48.7678 142.188C40.9212 129.178 34.2283 119.894 25.0261 113.209C16.9834 111.721 8.85198 110.633 0.670187 109.948C-4.22149 91.1249 19.0226 109.03 26.3918 104.808C22.7173 101.471 17.6569 94.5886 10.5285 92.0694C6.57999 90.6837 3.24433 92.9353 1.29891 89.3246C-0.919067 85.2245 1.75172 82.1501 5.41182 81.6848C7.34571 81.4503 11.2524 84.739 13.5511 86.1817C22.0726 91.4951 29.9222 97.2117 37.6505 101.195C37.2827 95.5813 31.5935 95.3936 32.5424 90.7991C34.0235 90.0054 34.1706 88.5716 36.6957 88.2825C44.3779 91.6853 44.6144 108.008 52.5288 113.456C54.2781 105.248 51.1415 94.6773 66.5433 93.0545C75.9416 100.002 80.2679 115.07 88.4318 123.973C90.7969 108.505 95.9568 94.406 101.433 80.4449C84.9693 76.3144 85.5995 53.6486 77.2641 37.6742C73.1699 29.8468 64.6022 27.2934 62.3554 20.3053C53.9536 19.8755 52.4423 9.94474 60.309 9.14095C67.7749 8.36252 73.4972 29.029 81.5731 25.6034C79.3306 16.8175 76.1233 9.58342 71.3571 4.84182C71.6874 -0.185029 80.3906 -1.87755 83.0671 2.56738M133.974 233.612C136.57 235.543 142.507 236.769 145.812 234.237C143.436 228.648 136.312 228.842 133.974 233.612Z");
			gc.setFill(uk.co.mivotor.utils.ui.ColorUtils.SF_GREEN);
			gc.fill();
			gc.restore();

			double textX = iconX + iconSize + size * 0.018;
			// The width left for text between the icon and a right margin of 2.2% of the card.
			double textMax = x + w - textX - size * 0.022;
			double fontSize = size * 0.022;
			gc.setFont(Font.font("SfRoboto", FontWeight.NORMAL, fontSize));
			gc.setFill(uk.co.mivotor.utils.W.j.Palette.CREAM);
			gc.setTextAlign(TextAlignment.LEFT);

			// The caption types on from when the hover began, 70 characters per unit of progress.
			int itemIndex = itemCountFor(state);
			// itemIndex must be a valid index into quirkLines here, or get throws
			// IndexOutOfBoundsException.
			java.util.List<String> lines = uk.co.mivotor.utils.bg.graphics.TextLayout.wrapLines(gc, quirkLines.get(itemIndex), textMax, 2);
			double lineGap = fontSize * 1.22;
			// Centres the wrapped block vertically: the 0.35 × fontSize term lowers the baseline
			// toward the optical middle, and each extra line raises the first baseline by half a
			// gap.
			double startY = y + h / 2.0 + fontSize * 0.35 - (lines.size() - 1) * lineGap / 2.0;
			// A caption node being animated to shows its whole text at once.
			boolean skipped = state.animatedIndex() >= 0 && !TopTab.hasCode(state.animatedIndex());
			// Example: half a scroll unit after the hover began, runway is 35 characters. A
			// negative elapsed time clamps to 0, and then no text shows.
			int runway = skipped ? Integer.MAX_VALUE : Math.max(0, (int) ((state.scroll() - state.hoveredBarX()) * 70));
			int used = 0;
			for (int i = 0; i < lines.size(); i++) {
				String line = lines.get(i);
				String shown;
				// used counts each finished line plus one for the break. With a 10-character first
				// line and a runway of 14, line one shows whole, used becomes 11, and the second
				// line shows its first 3 characters.
				if (runway >= used + line.length()) {
					shown = line;
				} else if (runway > used) {
					shown = line.substring(0, runway - used);
				} else {
					break;
				}
				gc.fillText(shown, textX, startY + i * lineGap);
				used += line.length() + 1;
			}
		}

		// Top 3 panel - the report types, tabs or issue types behind the active node.
		int activeNode = activeNodeIndex(state);
		if (activeNode >= 0) {
			// Once finished, a Top 3 node being animated to other than the hovered tab shows its rows in full.
			boolean skipPanelEntrance = state.atEnd() && state.animatedIndex() >= 0
				&& TopTab.hasCode(state.animatedIndex()) && TopTab.ordinalForCode(state.animatedIndex()) != state.hoveredTab();
			Rectangle2D panel = ChartBounds.plotArea(size);
			double x = panel.getMinX();
			double y = panel.getMinY();
			double w = panel.getWidth();
			double h = panel.getHeight();
			drawRoundedPanel(gc, x, y, w, h, size * 0.024);

			TopTab tabBarTab = TopTab.ALL_VALUES[activeNode];
			// The switch covers ISSUES, REPORTS and TABS, choosing the map whose entries fill the
			// rows.
			java.util.Map<String, Long> counts = switch (tabBarTab) {
				case ISSUES -> issueCounts;
				case REPORTS -> reportCounts;
				case TABS -> tabCounts;
			};

			double padding = size * 0.032;
			double left = x + padding;
			double right = x + w - padding;
			double titleY = y + size * 0.042;
			gc.setFont(Font.font("SfRoboto", FontWeight.BOLD, size * 0.022));
			gc.setFill(uk.co.mivotor.utils.ui.ColorUtils.SF_GREEN);
			gc.setTextAlign(TextAlignment.LEFT);
			gc.fillText(tabBarTab.caption(), left, titleY);
			// Measured in the bold title font before the font changes, so the italic narrator text
			// starts just past the title.
			double captionWidth = uk.co.mivotor.utils.W.j.TextUtils.textWidth(gc, tabBarTab.caption());
			gc.setFont(Font.font("SfRoboto", FontPosture.ITALIC, size * 0.018));
			gc.setFill(uk.co.mivotor.utils.W.j.Palette.CREAM_TRANSLUCENT);
			gc.fillText(tabBarTab.narrator(), left + captionWidth + size * 0.016, titleY);

			double rowTop = y + size * 0.080;
			double rowGap = size * 0.042;
			// rank counts the entries seen, so at most three rows are drawn whatever the map's
			// size, and fewer entries give fewer rows.
			int rank = 0;
			if (counts != null) {
				for (java.util.Map.Entry<String, Long> entry : counts.entrySet()) {
					if (rank >= 3) {
						break;
					}
					double rowY = rowTop + rank * rowGap;
					// Rows count up one after another, a quarter apart.
					double delay = skipPanelEntrance ? 0.0 : state.hoveredTabX() + rank * 0.25;
					double reveal = skipPanelEntrance ? 1.0
						: uk.co.mivotor.utils.W.j.Easing.easedProgress(Math.clamp((state.scroll() - delay) / 0.42, 0, 1), 0, 1);
					if (reveal > 0) {
						String label = entry.getKey();
						long full = entry.getValue();

						gc.setFont(Font.font("SfRoboto", FontWeight.BOLD, size * 0.020));
						gc.setFill(uk.co.mivotor.utils.W.j.Palette.CREAM_TRANSLUCENT);
						gc.setTextAlign(TextAlignment.LEFT);
						String numRaw = (rank + 1) + ".";
						gc.fillText(numRaw, left, rowY);
						double numWidth = uk.co.mivotor.utils.W.j.TextUtils.textWidth(gc, numRaw);

						// The value counts up with reveal and is truncated to whole units. It is
						// measured in its own font before the label, so the room left for the
						// label is known.
						String value = NumberFormat.USER.format((long) (full * reveal));
						gc.setFont(Font.font("SfRoboto", FontWeight.BOLD, size * 0.022));
						double valueWidth = uk.co.mivotor.utils.W.j.TextUtils.textWidth(gc, value);
						gc.setFill(uk.co.mivotor.utils.ui.ColorUtils.SF_GREEN);
						gc.setTextAlign(TextAlignment.RIGHT);
						gc.fillText(value, right, rowY);

						double labelLeft = left + numWidth + size * 0.012;
						// Despite its name this is a width: the room between the label's left edge
						// and the value, less a gap of 1.6% of the card.
						double labelRight = right - labelLeft - valueWidth - size * 0.016;
						double labelSize = size * 0.022;
						gc.setFont(Font.font("SfRoboto", FontWeight.SEMI_BOLD, labelSize));
						// Shrinks by 6% per step, only while the label is too wide and the font is
						// above 1.8% of the card. From 2.2% that allows at most four steps, ending
						// near 1.72%, and truncate then cuts whatever still does not fit.
						while (uk.co.mivotor.utils.W.j.TextUtils.textWidth(gc, label) > labelRight && labelSize > size * 0.018) {
							labelSize *= 0.94;
							gc.setFont(Font.font("SfRoboto", FontWeight.SEMI_BOLD, labelSize));
						}
						gc.setFill(uk.co.mivotor.utils.W.j.Palette.CREAM);
						gc.setTextAlign(TextAlignment.LEFT);
						gc.fillText(uk.co.mivotor.utils.W.j.TextUtils.truncate(gc, label, labelRight), labelLeft, rowY);
					}
					// Incremented even for rows not yet revealed, so later rows keep their own
					// slot and delay.
					rank++;
				}
			}
		}

		// Bottom controls.
		double buttonIn = uk.co.mivotor.utils.W.j.Easing.easedProgress(t, 1.6, 2.2);
		if (buttonIn > 0) {
			gc.save();
			gc.setGlobalAlpha(buttonIn);
			Rectangle2D back = ChartBounds.backButtonBounds(size);
			// Snapshots show only the footer text, with no buttons.
			if (state.snapshotting()) {
				drawFooter(gc, back);
			} else {
				Rectangle2D skip = ChartBounds.closeButtonBounds(size);
				boolean finished = state.atEnd();
				// While over a button the left button is hidden; once finished the footer takes its place.
				boolean chartClear = !state.overButton();
				if (chartClear) {
					drawButton(gc, back, uk.co.mivotor.seospider.i18n.Messages.translate(finished ? "wrapped.button.reset" : "wrapped.button.skip"),
						uk.co.mivotor.utils.W.j.Easing.isInside(state.mouseX(), state.mouseY(), back));
				}
				// Outside snapshots the right button is always drawn. Its label switches from next
				// to save at the end, and its hover look comes from the mouse position.
				drawButton(gc, skip, uk.co.mivotor.seospider.i18n.Messages.translate(finished ? "wrapped.button.save" : "wrapped.button.next"),
					uk.co.mivotor.utils.W.j.Easing.isInside(state.mouseX(), state.mouseY(), skip));
				if (finished) {
					gc.setFont(Font.font("SfRoboto", FontWeight.NORMAL, size * 0.014));
					gc.setFill(uk.co.mivotor.utils.W.j.Palette.CREAM_TRANSLUCENT);
					gc.setTextAlign(TextAlignment.CENTER);
					// At the end, the hint goes below the right button while the pointer is off
					// the buttons; otherwise the footer fills the hidden left button's place.
					if (chartClear) {
						gc.fillText(uk.co.mivotor.seospider.i18n.Messages.translate("wrapped.hint.hover_save"), skip.getMinX() + skip.getWidth() / 2.0,
							skip.getMinY() + skip.getHeight() + size * 0.022);
					} else {
						drawFooter(gc, back);
					}
				}
			}
			gc.restore();
		}

		gc.restore();
	}

	/** Distance from a point to the nearest edge of a rectangle (0 when inside it). */
	private static double distanceToRect(double x, double y, Rectangle2D r) {
		// On each axis this is the gap outside the rectangle, or 0 within its span. Example: point
		// (5, 15) against a rectangle spanning 10 to 20 by 0 to 10 gives dx 5 and dy 5, a distance
		// of about 7.07.
		double dx = Math.max(0, Math.max(r.getMinX() - x, x - r.getMaxX()));
		double dy = Math.max(0, Math.max(r.getMinY() - y, y - r.getMaxY()));
		return Math.hypot(dx, dy);
	}

	/**
	 * Draws one headline stat - a bold number with a small uppercase caption underneath.
	 */
	private void drawStat(GraphicsContext gc, double cx, double y, String value, String label, double maxWidth) {
		gc.setTextAlign(TextAlignment.CENTER);
		// Starts at 7.2% of the card and shrinks by 8% per step while the value is wider than
		// maxWidth, stopping at or below 2.8%: at most twelve steps, after which the text may
		// still overflow.
		double valueSize = size * 0.072;
		gc.setFont(Font.font("SfRoboto", FontWeight.BOLD, valueSize));
		while (uk.co.mivotor.utils.W.j.TextUtils.textWidth(gc, value) > maxWidth && valueSize > size * 0.028) {
			valueSize *= 0.92;
			gc.setFont(Font.font("SfRoboto", FontWeight.BOLD, valueSize));
		}
		gc.setFill(uk.co.mivotor.utils.W.j.Palette.CREAM);
		gc.setEffect(this.textShadow);
		gc.fillText(value, cx, y);
		gc.setFont(Font.font("SfRoboto", FontWeight.NORMAL, size * 0.021));
		gc.setFill(uk.co.mivotor.utils.W.j.Palette.CREAM_TRANSLUCENT);
		// Locale.ROOT keeps the upper-casing the same whatever the default locale is.
		gc.fillText(label.toUpperCase(java.util.Locale.ROOT), cx, y + size * 0.038);
		// The text shadow covers both the number and its caption, and is cleared only after both
		// are drawn.
		gc.setEffect(null);
	}

	private void strokeProgressArc(GraphicsContext gc, double sweep) {
		// Samples 161 points from arc fraction 0 to sweep and joins them, so a zero or negative
		// sweep draws nothing. The step count is fixed, so a short sweep gets closely spaced
		// points. It uses the caller's stroke, width and alpha.
		if (sweep <= 0) {
			return;
		}
		gc.beginPath();
		boolean started = false;
		int steps = 160;
		for (int i = 0; i <= steps; i++) {
			double a = sweep * (i / (double) steps);
			Point2D p = uk.co.mivotor.utils.W.j.Easing.arcPoint(a, size);
			if (!started) {
				gc.moveTo(p.getX(), p.getY());
				started = true;
			} else {
				gc.lineTo(p.getX(), p.getY());
			}
		}
		gc.stroke();
	}

	private void drawRoundedPanel(GraphicsContext gc, double x, double y, double w, double h, double arc) {
		// Only the shadowed base fill is inside save and restore; the overlay and border after it
		// leave the fill, stroke and line width changed on the caller's context.
		gc.save();
		gc.setEffect(this.buttonShadow);
		gc.setFill(uk.co.mivotor.utils.W.j.Palette.CHARCOAL);
		gc.fillRoundRect(x, y, w, h, arc, arc);
		gc.setEffect(null);
		gc.restore();
		gc.setFill(javafx.scene.paint.Color.web("#151724", 0.42));
		gc.fillRoundRect(x, y, w, h, arc, arc);
		gc.setStroke(uk.co.mivotor.utils.ui.ColorUtils.SF_GREEN.deriveColor(0, 1.0, 1.0, 0.45));
		gc.setLineWidth(size * 0.0016);
		gc.strokeRoundRect(x, y, w, h, arc, arc);
	}

	private static int activeNodeIndex(ChartState state) {
		// An animated Top 3 node takes precedence over the hovered tab and is turned from a node
		// code into an ordinal.
		if (state.animatedIndex() >= 0 && TopTab.hasCode(state.animatedIndex())) {
			return TopTab.ordinalForCode(state.animatedIndex());
		}
		return state.hoveredTab();
	}

	/** Index of the caption line for the current node. */
	private int itemCountFor(ChartState state) {
		int item = state.selectedIndex();
		// When animating to a caption node, its caption index is the count of caption nodes before
		// it; if that falls outside the lines, the selected index is kept.
		if (state.animatedIndex() >= 0 && !TopTab.hasCode(state.animatedIndex())) {
			int group = countVisibleBefore(state.animatedIndex());
			if (group >= 0 && group < quirkLines.size()) {
				item = group;
			}
		}
		return item;
	}

	private void drawFooter(GraphicsContext gc, Rectangle2D button) {
		gc.setFont(Font.font("SfRoboto", FontWeight.NORMAL, size * 0.014));
		gc.setFill(uk.co.mivotor.utils.W.j.Palette.CREAM_TRANSLUCENT);
		gc.setTextAlign(TextAlignment.CENTER);
		// Centred across the card, with the baseline at 66% of the button's height.
		gc.fillText("www.site.example", size * 0.5, button.getMinY() + button.getHeight() * 0.66);
	}

	private void drawButton(GraphicsContext gc, Rectangle2D button, String label, boolean hovered) {
		// The corner arc is half the height. The base panel is drawn first and the hover fill lies
		// on top of it.
		double arc = button.getHeight() * 0.5;
		drawRoundedPanel(gc, button.getMinX(), button.getMinY(), button.getWidth(), button.getHeight(), arc);
		if (hovered) {
			gc.setFill(uk.co.mivotor.utils.ui.ColorUtils.SF_GREEN.deriveColor(0, 1.0, 1.0, 0.88));
			gc.fillRoundRect(button.getMinX(), button.getMinY(), button.getWidth(), button.getHeight(), arc, arc);
			gc.setStroke(uk.co.mivotor.utils.ui.ColorUtils.SF_GREEN);
			gc.setLineWidth(size * 0.0016);
			gc.strokeRoundRect(button.getMinX(), button.getMinY(), button.getWidth(), button.getHeight(), arc, arc);
		}
		gc.setFont(Font.font("SfRoboto", FontWeight.BOLD, size * 0.022));
		// A dark label on the green hover fill, cream otherwise.
		gc.setFill(hovered ? javafx.scene.paint.Color.web("#0f1024") : uk.co.mivotor.utils.W.j.Palette.CREAM);
		gc.setTextAlign(TextAlignment.CENTER);
		gc.fillText(label, button.getMinX() + button.getWidth() / 2.0, button.getMinY() + button.getHeight() * 0.66);
	}

	private static Image loadImage(String path) {
		// Returns null when the resource is absent or reading throws; try-with-resources closes
		// the stream either way.
		try (java.io.InputStream in = WrappedCard.class.getResourceAsStream(path)) {
			if (in == null) {
				return null;
			}
			return new Image(in);
		} catch (Exception e) {
			return null;
		}
	}

}
