/*
 * Draws one frame of an animated square "Wrapped" poster onto a JavaFX canvas whose side is
 * `scale`: a shaded background with drifting particles, a header, a vector logo, two counting-up
 * totals, a progress ring with monthly stops, two ranked-site cards and a save button. The
 * constructor does all one-off work: it copies the data, spaces the stops, loads fonts, logo paths
 * and images, and builds the shared effects and card rectangles. `paint` is then called once per
 * frame with a `RenderState`. Its `time()` value drives staggered entrance windows, its
 * `progress()` drives the ring, stops, totals and cards, and its `snapshotting()` and `finished()`
 * flags settle the frame for a still image. The card rectangles are shared by card drawing and the
 * particle fade.
 */
package uk.co.mivotor.ui.javafx.r;

import java.io.InputStream;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javafx.geometry.Point2D;
import javafx.geometry.Rectangle2D;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.effect.DropShadow;
import javafx.scene.effect.InnerShadow;
import javafx.scene.image.Image;
import javafx.scene.paint.Color;
import javafx.scene.paint.CycleMethod;
import javafx.scene.paint.RadialGradient;
import javafx.scene.paint.Stop;
import javafx.scene.text.Font;
import javafx.scene.text.FontPosture;
import javafx.scene.text.FontWeight;
import javafx.scene.text.TextAlignment;

import uk.co.mivotor.utils.utils.NumberFormatter;

/// Paint routines for the Wrapped poster. Takes an [RenderState] state per frame
/// and draws background, header, logo, hero stats, progress ring and cards.
final class WrappedCanvasRenderer {

    /**
     * Number of particles made, whatever count is passed to createParticles.
     */
    private static final int PARTICLE_COUNT = 60;
    /**
     * Short month name in the default locale; stop labels upper-case it afterwards with the root
     * locale.
     */
    private static final DateTimeFormatter MONTH_FORMAT = DateTimeFormatter.ofPattern("MMM", Locale.getDefault());

    /**
     * Side length of the square drawing area; every size and position below is a fraction of it.
     */
    private final double scale;

    private final long totalFiles;
    private final long totalLines;
    /**
     * Monthly counts in input order; index i pairs with stopPositions[i] and with the i-th stop
     * label.
     */
    private final List<MonthlyCount> items;
    /**
     * Ranked sites in the iteration order of the map passed in; no sorting happens here, so
     * element 0 is the featured site only if the caller's map is already ordered.
     */
    private final List<Map.Entry<String, Long>> entries;
    private final List<uk.co.mivotor.utils.W.j.SvgPath> logoPaths;
    private final List<uk.co.mivotor.utils.W.j.Particle> particles;

    /**
     * Header images; either may be null, in which case a text fallback is drawn.
     */
    private final Image sfLogo;
    private final Image lfaLogo;

    // Shared effects, allocated once and reused every frame.
    private final InnerShadow innerShadow;
    /**
     * Shadow behind the two hero totals, the tagline and the stop counts.
     */
    private final DropShadow textShadow;
    private final DropShadow logoShadow;
    /**
     * Shadow for the vector logo, built in the logo's own unscaled units.
     */
    private final DropShadow glowShadow;
    /**
     * Darkens toward the edges: clear out to half the 0.75·scale radius, then rising to 55% black
     * at the rim.
     */
    private final RadialGradient vignette;

    /**
     * Card rectangles; admirerRect and runnersRect also set where particles fade out.
     */
    private final Rectangle2D admirerRect;
    private final Rectangle2D runnersRect;
    private final Rectangle2D buttonRect;

    // Position of each item's stop along the progress ring, in [0, 1].
    private final double[] stopPositions;

    /**
     * Needs non-null items without null elements, since List.copyOf rejects nulls; a null topSites
     * just yields no cards.
     */
    WrappedCanvasRenderer(double scale,
                               long totalFiles,
                               long totalLines,
                               List<MonthlyCount> items,
                               Map<String, Long> topSites) {
        this.scale = scale;
        this.totalFiles = totalFiles;
        this.totalLines = totalLines;
        // Copied so later changes to the caller's list cannot misalign items with stopPositions.
        this.items = List.copyOf(items);
        this.entries = topSites == null ? List.of() : List.copyOf(topSites.entrySet());
        int count = this.items.size();
        this.stopPositions = new double[count];
        for (int i = 0; i < count; i++) {
            // One item puts its stop at the middle of the ring. Otherwise the stops are spread
            // evenly from 0.08 to 0.92; with 3 items they land at 0.08, 0.5 and 0.92. No items
            // gives an empty array and no stops.
            stopPositions[i] = count == 1 ? 0.5 : 0.08 + 0.84 * i / (count - 1);
        }
        // Loads fonts before any text is measured or drawn with the "SfRoboto" family.
        uk.co.mivotor.utils.L.Fonts.load();
        // Parse the shipped SVG paths once.
        this.logoPaths = uk.co.mivotor.utils.W.j.SvgPathLoader.loadPaths(
                uk.co.mivotor.utils.W.j.Palette.class, "/LfaLogo.svg");
        // Built once, so every frame moves the same particles.
        this.particles = createParticles(PARTICLE_COUNT);

        // Loaded once here; a missing or unreadable resource leaves the field null rather than
        // failing construction.
        this.sfLogo = loadImage("/sf-logo@2x.png");
        this.lfaLogo = loadImage("/log-file-analyser@2x.png");

        this.innerShadow = new InnerShadow();
        // Shadow size follows the canvas: at scale 1000 its radius is 80.
        innerShadow.setRadius(scale * 0.08);
        innerShadow.setChoke(0.0);
        innerShadow.setColor(uk.co.mivotor.utils.W.j.Palette.DARK_GREY);

        this.textShadow = new DropShadow();
        textShadow.setOffsetY(scale * 0.003);
        textShadow.setRadius(scale * 0.01);
        textShadow.setColor(Color.rgb(0, 0, 0, 0.6));

        this.logoShadow = new DropShadow();
        logoShadow.setOffsetY(scale * 0.005);
        logoShadow.setRadius(scale * 0.015);
        logoShadow.setColor(Color.rgb(0, 0, 0, 0.55));

        // The logo is drawn in its 198x250 source coordinate space and scaled each
        // frame in drawSvgLogo(), so its shadow is sized in that space too.
        double logoWidth = 0.22 * scale;
        // Same sizing as drawSvgLogo: with scale 1000 the logo is 220 wide, logoScale is 0.88, and
        // the glow's offset and radius work out to 3.52 and 7.04.
        double logoScale = logoWidth / Math.max(198.0, 250.0);
        this.glowShadow = new DropShadow();
        glowShadow.setOffsetY(logoScale * 4.0);
        glowShadow.setRadius(logoScale * 8.0);
        glowShadow.setColor(Color.rgb(0, 0, 0, 0.5));

        // The gradient uses absolute coordinates centred on the canvas, so it lines up only with a
        // scale×scale fill.
        this.vignette = new RadialGradient(0.0, 0.0,
                scale * 0.5, scale * 0.5, scale * 0.75,
                false, CycleMethod.NO_CYCLE,
                new Stop(0.5, Color.TRANSPARENT),
                new Stop(1.0, Color.rgb(0, 0, 0, 0.55)));

        // The rectangles come from scale once; a different scale needs a new renderer.
        this.admirerRect = ChartBounds.titleBounds(scale);
        this.runnersRect = ChartBounds.legendBounds(scale);
        this.buttonRect = ChartBounds.cornerBounds(scale);
    }

    /**
     * Draw order is the layer order: background and particles first, then header, logo and totals,
     * then ring and stops, then the cards and the button on top.
     */
    final void paint(GraphicsContext g, final RenderState state) {
        // Paired with the restore at the end, so no fill, font, alpha or effect set while painting
        // leaks to the caller.
        g.save();
        // Clears the whole square so nothing from the previous frame survives.
        g.clearRect(0, 0, scale, scale);

        // The same time value feeds each entrance window below and also serves as the clock for
        // particle drift.
        double fade = state.time();
        // Windows overlap and start later for each layer (0–0.5, 0.1–0.7, 0.2–0.8, 0.3–0.9, and
        // 0.5–1.0 for the button), so the layers appear in sequence.
        drawBackground(g, uk.co.mivotor.utils.W.j.Easing.easedProgress(fade, 0.0, 0.5), fade);
        drawHeader(g, uk.co.mivotor.utils.W.j.Easing.easedProgress(fade, 0.1, 0.7));
        drawSvgLogo(g, uk.co.mivotor.utils.W.j.Easing.easedProgress(fade, 0.2, 0.8));
        // Progress doubles as the counting-up factor for the two totals.
        drawHeroStats(g, uk.co.mivotor.utils.W.j.Easing.easedProgress(fade, 0.3, 0.9), state.progress());
        // The ring, the stops and the two cards are driven by state.progress() and its flags, not by
        // fade. This lets them keep time with the progress value.
        drawProgress(g, state);
        drawAdmirer(g, state);
        drawRunnersUp(g, state);
        // The button also waits for the finished flag inside drawSaveButton.
        drawSaveButton(g, uk.co.mivotor.utils.W.j.Easing.easedProgress(fade, 0.5, 1.0), state);

        g.restore();
    }

    /// Background: an inner-shadow plane, then the particle field and the vignette,
    /// both of which fade in with `innerFade`.
    private void drawBackground(GraphicsContext g, double innerFade, double particleFade) {
        // The effect is cleared before restore, so the inner shadow applies only to this base
        // fill.
        g.save();
        g.setEffect(innerShadow);
        g.setFill(uk.co.mivotor.utils.W.j.Palette.CHARCOAL);
        g.fillRect(0, 0, scale, scale);
        g.setEffect(null);
        g.restore();

        // The second argument is the frame time, which drawParticles uses as its drift clock.
        drawParticles(g, innerFade, particleFade);

        // Skipped while invisible, which avoids a full-canvas gradient fill at zero alpha.
        if (innerFade > 0.0) {
            g.save();
            g.setGlobalAlpha(innerFade);
            g.setFill(vignette);
            g.fillRect(0, 0, scale, scale);
            g.restore();
        }
    }

    // -- Slide 1: particles -----------------------------------------------------

    /// Drifting particles; each one fades out as it comes close to the two cards.
    private void drawParticles(GraphicsContext g, double opacity, double time) {
        // Nothing is drawn before the background window opens.
        if (opacity <= 0.0 || particles.isEmpty()) return;

        // Band around each card where particles fade: 30 units at scale 1000.
        double fadeDistance = scale * 0.03;
        g.save();
        g.setFill(uk.co.mivotor.utils.W.j.Palette.PALE_GREEN);
        for (uk.co.mivotor.utils.W.j.Particle particle : particles) {
            // Phase, in turns, is converted to radians so each particle drifts out of step with
            // the others.
            double phase = particle.phase() * Math.PI * 2.0;
            // Radius grows with the particle's size value from a base of 0.0014·scale; a size of 1
            // doubles it.
            double radius = scale * (0.0014 + particle.size() * 0.0014);
            // Different sine rates on x and y keep the drift from retracing a straight line: at
            // most ±0.03·scale sideways and ±0.04·scale vertically.
            double driftX = Math.sin(time * 0.55 + phase) * scale * 0.03;
            double driftY = Math.sin(time * 0.42 + phase * 1.3) * scale * 0.04;
            double x = particle.x() * scale + driftX;
            double y = particle.y() * scale + driftY;
            // Distance to whichever card is nearer; it is zero inside a card.
            double distance = Math.min(distanceToRect(x, y, admirerRect), distanceToRect(x, y, runnersRect));
            // Example at scale 1000: a particle 15 units from a card gets edgeFade 0.5, one 30 or
            // more away gets 1, and one inside a card is skipped.
            double edgeFade = Math.clamp(distance / fadeDistance, 0.0, 1.0);
            if (edgeFade <= 0.0) continue;
            // Twinkles between 0.18 and 0.28 alpha, scaled by the background fade and the card
            // fade.
            g.setGlobalAlpha((0.18 + 0.1 * (1.0 + Math.sin(time * 0.5 + phase)) / 2.0) * opacity * edgeFade);
            g.fillOval(x - radius, y - radius, radius * 2.0, radius * 2.0);
        }
        g.restore();
    }

    /**
     * Returns 0 for a point inside or on the rectangle, otherwise the straight-line gap to its
     * nearest edge or corner. With x 100–200 and y 100–200, point (230, 140) gives 30 and point
     * (230, 240) gives 50.
     */
    private static double distanceToRect(double x, double y, Rectangle2D rect) {
        return Math.hypot(Math.max(0.0, Math.max(rect.getMinX() - x, x - rect.getMaxX())),
                Math.max(0.0, Math.max(rect.getMinY() - y, y - rect.getMaxY())));
    }

    /// Deterministic particle field: the four components of every particle are
    /// hashed from its index, so the field is the same on every run.
    private static List<uk.co.mivotor.utils.W.j.Particle> createParticles(int count) {
        // Copied to an unmodifiable list on return.
        List<uk.co.mivotor.utils.W.j.Particle> particles = new ArrayList<>(PARTICLE_COUNT);
        // The list's capacity and the loop both use PARTICLE_COUNT, not count, so the argument
        // never changes how many particles are made.
        for (int i = 0; i < PARTICLE_COUNT; i++) {
            // Fraction of a scaled sine, so each value is in [0, 1) even when the sine is
            // negative; x and y are later multiplied by scale to place the particle.
            double x = Math.sin((i + 1) * 12.9898) * 43758.5453;
            x = x - Math.floor(x);
            double y = Math.sin((i + 1) * 78.233) * 12345.6789;
            y = y - Math.floor(y);
            double ox = Math.sin((i + 1) * 4.1415) * 777.0;
            ox = ox - Math.floor(ox);
            double oy = Math.sin((i + 1) * 31.7) * 333.0;
            oy = oy - Math.floor(oy);
            // The four fractions are passed positionally to Particle's constructor.
            particles.add(new uk.co.mivotor.utils.W.j.Particle(x, y, ox, oy));
        }
        return List.copyOf(particles);
    }

    // -- Slide 1: top-left logo + tagline pill ----------------------------------

    private void drawHeader(GraphicsContext g, double opacity) {
        // The logo, tagline and right-hand logo all share this alpha through the save/restore
        // pair.
        if (opacity <= 0.0) return;
        g.save();
        g.setGlobalAlpha(opacity);

        // Shared 0.055·scale margin: the left logo starts here and the right logo ends the same
        // distance from the right edge.
        double left = 0.055 * scale;
        double logoTop = 0.042 * scale;
        // Tagline sits 0.024·scale below the logo top, with its baseline 0.01·scale lower again:
        // 76 at scale 1000.
        double pillTop = logoTop + 0.024 * scale;

        if (sfLogo != null) {
            double logoHeight = 0.04 * scale;
            // Width follows the image's aspect ratio for the fixed 0.04·scale height.
            double logoWidth = logoHeight * (sfLogo.getWidth() / sfLogo.getHeight());
            // Effects apply to every following draw on the context, so each one is cleared right
            // after its draw call.
            g.setEffect(logoShadow);
            g.drawImage(sfLogo, left, logoTop, logoWidth, logoHeight);
            g.setEffect(null);
        } else {
            g.setFill(uk.co.mivotor.utils.W.j.Palette.CREAM);
            g.setFont(Font.font("SfRoboto", FontWeight.BOLD, 0.034 * scale));
            g.setTextAlign(TextAlignment.LEFT);
            g.fillText("Brightpond", left, logoTop + 0.032 * scale);
        }

        // Centred on the canvas's middle column.
        g.setTextAlign(TextAlignment.CENTER);
        g.setFont(Font.font("SfRoboto", FontWeight.SEMI_BOLD, 0.03 * scale));
        g.setFill(uk.co.mivotor.utils.W.j.Palette.CREAM_TRANSLUCENT);
        g.setEffect(textShadow);
        g.fillText(uk.co.mivotor.ui.a.Translations.translate("lfa.wrapped.header.tagline"),
                scale * 0.5, pillTop + 0.01 * scale);
        g.setEffect(null);

        // Called inside the header's saved state so the right logo fades with the header.
        drawLogo(g, logoTop);

        g.restore();
    }

    /**
     * Right-aligns the product logo or, when its image is missing, a bold text fallback against
     * the same margin as the left logo.
     */
    private void drawLogo(GraphicsContext g, double logoTop) {
        double right = 0.055 * scale;

        if (lfaLogo == null) {
            g.setFill(uk.co.mivotor.utils.W.j.Palette.CREAM);
            g.setFont(Font.font("SfRoboto", FontWeight.BOLD, 0.022 * scale));
            g.setTextAlign(TextAlignment.RIGHT);
            g.fillText("LOG FILE ANALYSER", scale - right, logoTop + 0.032 * scale);
            return;
        }
        // Half as tall again as the left logo, and raised 0.008·scale so the two look level.
        double logoHeight = 0.06 * scale;
        double logoWidth = logoHeight * (lfaLogo.getWidth() / lfaLogo.getHeight());
        // Subtracting the width makes the image's right edge land on the margin.
        double logoX = scale - right - logoWidth;
        double logoY = logoTop - 0.008 * scale;
        g.setEffect(logoShadow);
        g.drawImage(lfaLogo, logoX, logoY, logoWidth, logoHeight);
        g.setEffect(null);
    }

    // -- Slide 1: SVG logo ------------------------------------------------------

    private void drawSvgLogo(GraphicsContext g, double opacity) {
        // No paths loaded means no logo and no error.
        if (opacity <= 0.0 || logoPaths.isEmpty()) return;

        g.save();
        g.setGlobalAlpha(opacity);

        double width = 0.22 * scale;
        // Fits the 198×250 source into a 0.22·scale square by its larger side: 250.
        double logoScale = width / Math.max(198.0, 250.0);
        // Centres the scaled logo on (0.5·scale, 0.215·scale); at scale 1000 its top-left is
        // (412.88, 105).
        double logoX = 0.5 * scale - 198.0 * logoScale / 2.0;
        double logoY = 0.215 * scale - 250.0 * logoScale / 2.0;

        // Translate then scale, so the path data can stay in source units.
        g.translate(logoX, logoY);
        g.scale(logoScale, logoScale);
        // The glow is set once and applies to every path fill below.
        g.setEffect(glowShadow);

        for (uk.co.mivotor.utils.W.j.SvgPath path : logoPaths) {
            // Paths without a fill are skipped.
            if (path.fill() == null) continue;
            g.beginPath();
            // beginPath before each path keeps it from being filled together with the previous
            // one.
            g.appendSVGPath(path.pathData());
            g.setFill(path.fill());
            g.fill();
        }

        g.setEffect(null);
        g.restore();
    }

    // -- Slide 1: hero stats + progress circle ----------------------------------

    private void drawHeroStats(GraphicsContext g, double opacity, final double morph) {
        // Both totals are skipped until their window opens.
        if (opacity <= 0.0) return;

        g.save();
        // Reaches full alpha once the eased window passes about 0.83.
        g.setGlobalAlpha(Math.min(1.0, opacity * 1.2));

        // Truncates toward zero, so 1234 files at morph 0.5 shows 617.
        long files = (long) (totalFiles * morph);
        long lines = (long) (totalLines * morph);

        // The two totals sit left and right of the centred logo at the same height, each limited
        // to 0.24·scale wide.
        double centerY = scale * 0.23;
        double killerX = scale * 0.16;
        double novelistX = scale * 0.84;
        double innerWidth = scale * 0.24;

        drawStat(g, killerX, centerY, NumberFormatter.NUMBER_FORMAT.format(files),
                uk.co.mivotor.ui.a.Translations.translate("lfa.wrapped.hero.files_imported"), innerWidth);
        drawStat(g, novelistX, centerY, NumberFormatter.NUMBER_FORMAT.format(lines),
                uk.co.mivotor.ui.a.Translations.translate("lfa.wrapped.hero.log_lines"), innerWidth);

        g.restore();
    }

    /**
     * Draws a centred bold number with an upper-case label below it. Leaves text alignment, font
     * and fill changed; callers wrap it in save/restore.
     */
    private void drawStat(GraphicsContext g,
                          double centerX,
                          double centerY,
                          String number,
                          String label,
                          double maxWidth) {
        g.setTextAlign(TextAlignment.CENTER);

        double numberSize = scale * 0.072;
        g.setFont(Font.font("SfRoboto", FontWeight.BOLD, numberSize));
        // Shrinks by 8% per step until the number fits. From 0.072·scale this takes at most 12
        // steps, and the final size can fall just under the 0.028·scale floor; past that the
        // number may overflow maxWidth.
        while (uk.co.mivotor.utils.W.j.TextUtils.textWidth(g, number) > maxWidth
                && numberSize > scale * 0.028) {
            numberSize *= 0.92;
            g.setFont(Font.font("SfRoboto", FontWeight.BOLD, numberSize));
        }

        g.setFill(uk.co.mivotor.utils.W.j.Palette.CREAM);
        // One shadow covers the number and the label, and it is cleared once after both are drawn.
        g.setEffect(textShadow);
        g.fillText(number, centerX, centerY);

        g.setFont(Font.font("SfRoboto", FontWeight.NORMAL, scale * 0.021));
        g.setFill(uk.co.mivotor.utils.W.j.Palette.CREAM_TRANSLUCENT);
        // Root locale keeps the upper-casing independent of the user's language.
        g.fillText(label.toUpperCase(Locale.ROOT), centerX, centerY + scale * 0.038);
        g.setEffect(null);
    }

    /**
     * Returns before drawing anything, stops and labels included, while progress is zero.
     */
    private void drawProgress(GraphicsContext g, final RenderState state) {
        double progress = state.progress();
        // Zero or negative progress means the animation has not started.
        if (progress <= 0.0) return;

        g.save();

        // Faint full ring, brand-colour segment, glow, then the stops.
        g.setStroke(Color.web("#ffffff", 0.07));
        // Full ring as a faint track under the coloured segment.
        g.setLineWidth(scale * 0.0025);
        drawArc(g, 0.0, 1.0);

        // Coloured segment drawn twice: a thin solid stroke, then a wide faint stroke as a glow.
        g.setLineWidth(scale * 0.004);
        g.setStroke(uk.co.mivotor.utils.W.Colours.GREEN);
        drawArc(g, 0.0, progress);

        // Alpha is reset to 1 afterwards so the handle and stops are drawn opaque.
        g.setGlobalAlpha(0.09);
        g.setLineWidth(scale * 0.01);
        g.setStroke(uk.co.mivotor.utils.W.Colours.GREEN);
        drawArc(g, 0.0, progress);
        g.setGlobalAlpha(1.0);

        // The handle marks the moving head only while the ring is incomplete.
        if (progress < 1.0) {
            // The inner dot is drawn first, then a larger faint halo 2.4 times its radius over it.
            Point2D head = uk.co.mivotor.utils.W.j.Easing.arcPoint(progress, scale);
            double handleRadius = scale * 0.01;
            g.setFill(uk.co.mivotor.utils.W.j.Palette.CREAM);
            g.fillOval(head.getX() - handleRadius, head.getY() - handleRadius,
                    handleRadius * 2.0, handleRadius * 2.0);
            g.setFill(Color.web("#ffffff", 0.16));
            g.fillOval(head.getX() - handleRadius * 2.4, head.getY() - handleRadius * 2.4,
                    handleRadius * 4.8, handleRadius * 4.8);
        }

        // Stops are drawn last so they sit on top of the ring.
        drawStops(g, state);

        g.restore();
    }

    /**
     * Approximates the ring from `from` to `from + to` in ring fractions, using Easing.arcPoint
     * for each point. Every caller passes from = 0.
     */
    private void drawArc(GraphicsContext g, double from, double to) {
        if (to <= 0.0) return;
        g.beginPath();
        boolean started = false;
        // 160 segments give 161 points; the loop includes both ends.
        int segments = 160;
        for (int i = 0; i <= segments; i++) {
            // Example: with to = 0.5, point 80 falls at fraction 0.25.
            double angle = from + to * (i / (double) segments);
            Point2D p = uk.co.mivotor.utils.W.j.Easing.arcPoint(angle, scale);
            if (!started) {
                g.moveTo(p.getX(), p.getY());
                started = true;
            } else {
                g.lineTo(p.getX(), p.getY());
            }
        }
        g.stroke();
    }

    /// Draws every stop the progress has reached; each grows in just after it is
    /// passed, and gets a pulsing halo unless either state flag is set.
    private void drawStops(GraphicsContext g, final RenderState state) {
        // Time drives only the halo pulse; which stops show depends on progress.
        double tau = state.time();
        int stopCount = stopPositions.length;

        for (int i = 0; i < stopCount; i++) {
            double angle = stopPositions[i];
            // A stop appears slightly before the ring reaches it (by 0.01) so it is ready as the
            // head passes.
            if (state.progress() < angle - 0.01) {
                continue;
            }

            // Grows from 0 to 1 over the next 0.06 of progress. A stop at 0.5 shows from 0.49, is
            // half grown at 0.52 and full at 0.55.
            double appearance = Math.clamp((state.progress() - (angle - 0.01)) / 0.06, 0.0, 1.0);
            var stopPoint = uk.co.mivotor.utils.W.j.Easing.arcPoint(angle, scale);
            // The per-index offset of 0.9 keeps neighbouring halos out of step.
            double pulse = 0.5 + 0.5 * Math.sin(tau * 1.9 + i * 0.9);

            // Radius grows from 60% to 100% of 0.01·scale as the stop appears.
            double radius = scale * 0.01 * (0.6 + appearance * 0.4);
            // Leaving the halo out of snapshot and finished frames removes the time-dependent part
            // from still images.
            if (!state.snapshotting() && !state.finished()) {
                g.setFill(uk.co.mivotor.utils.W.Colours.GREEN.deriveColor(0, 1, 1, 0.05 + pulse * 0.025));
                double halo = radius * (1.6 + pulse * 0.4);
                g.fillOval(stopPoint.getX() - halo, stopPoint.getY() - halo,
                        halo * 2.0, halo * 2.0);
            }
            // Cream disc with a green centre half its size.
            g.setFill(uk.co.mivotor.utils.W.j.Palette.CREAM);
            g.fillOval(stopPoint.getX() - radius, stopPoint.getY() - radius,
                    radius * 2.0, radius * 2.0);
            // The centre's bounding box is radius×radius, giving half the outer diameter.
            g.setFill(uk.co.mivotor.utils.W.Colours.GREEN);
            g.fillOval(stopPoint.getX() - radius / 2.0,
                    stopPoint.getY() - radius / 2.0,
                    radius, radius);

            // The label fades with the same appearance value as the dot.
            drawStopLabel(g, stopPoint, i, appearance);
        }
    }

    /**
     * Count goes 0.03·scale above the stop and the month 0.042·scale below it, both centred on the
     * stop.
     */
    private void drawStopLabel(GraphicsContext g, Point2D point, int index, double appearance) {
        // Nothing is drawn before the stop begins to appear, or for an index with no item.
        if (appearance <= 0.0 || index >= items.size()) return;

        MonthlyCount item = items.get(index);
        g.save();
        g.setGlobalAlpha(appearance);
        g.setTextAlign(TextAlignment.CENTER);

        g.setFont(Font.font("SfRoboto", FontWeight.SEMI_BOLD, scale * 0.022));
        g.setFill(uk.co.mivotor.utils.W.j.Palette.CREAM);
        g.setEffect(textShadow);
        // Only the count gets the shadow.
        g.fillText(NumberFormatter.formatCount(item.count()), point.getX(),
                point.getY() - scale * 0.03);
        g.setEffect(null);

        g.setFont(Font.font("SfRoboto", FontWeight.NORMAL, scale * 0.018));
        g.setFill(uk.co.mivotor.utils.W.j.Palette.CREAM_TRANSLUCENT);
        // Month name in the default locale, then upper-cased with the root locale.
        g.fillText(item.month().format(MONTH_FORMAT).toUpperCase(Locale.ROOT),
                point.getX(), point.getY() + scale * 0.042);

        g.restore();
    }

    // -- Slide 8: cards and buttons ---------------------------------------------

    /// Card: the drop shadow is drawn as a few progressively larger, lower-alpha
    /// rounded rects, followed by the fill, a dark tint and a tinted border.
    private void drawCard(GraphicsContext g,
                          double x,
                          double y,
                          double width,
                          double height,
                          double radius) {
        // Shadow layers are shifted down by 0.006·scale.
        double shift = scale * 0.006;
        double[] spreads = {2.5, 1.5, 0.5};
        double[] alphas = {0.05, 0.075, 0.11};
        // Drawn outermost first. Each layer extends 2.5, 1.5 and 0.5 canvas units beyond the card,
        // not scaled, and the overlaps add up so the shadow darkens toward the card edge.
        for (int i = 0; i < spreads.length; i++) {
            double grow = -spreads[i];
            g.setFill(Color.rgb(0, 0, 0, alphas[i]));
            // grow is negative, so subtracting 2·grow widens the rectangle by twice the spread.
            g.fillRoundRect(x + grow, y + grow + shift, width - 2.0 * grow,
                    height - 2.0 * grow, radius, radius);
        }
        // An opaque fill hides the shadow layers under the card before the translucent tint is
        // applied.
        g.setFill(uk.co.mivotor.utils.W.j.Palette.CHARCOAL);
        g.fillRoundRect(x, y, width, height, radius, radius);
        // 42% dark tint over the charcoal.
        g.setFill(Color.web("#151724", 0.42));
        g.fillRoundRect(x, y, width, height, radius, radius);
        // 45% green border, so the card keeps its green edge even when not hovered.
        g.setStroke(uk.co.mivotor.utils.W.Colours.GREEN.deriveColor(0, 1, 1, 0.45));
        g.setLineWidth(scale * 0.0016);
        g.strokeRoundRect(x, y, width, height, radius, radius);
    }

    /**
     * Ramps from 0 to 1 over 0.02 of progress after start; start 0.22 gives full opacity at 0.24.
     */
    private static double fadeIn(final RenderState state, double start) {
        // Snapshot and finished frames show the cards fully, whatever the progress.
        if (state.snapshotting() || state.finished()) return 1.0;
        // Progress below start clamps to 0, and callers then skip drawing.
        return Math.clamp((state.progress() - start) / 0.02, 0.0, 1.0);
    }

    /**
     * Card for the first site entry, with a caption and narrator line at the top and the site and
     * count on a shared bottom baseline.
     */
    private void drawAdmirer(GraphicsContext g, final RenderState state) {
        double opacity = fadeIn(state, 0.22);
        // Without any site entry there is no card.
        if (opacity <= 0.0 || entries.isEmpty()) return;

        g.save();
        g.setGlobalAlpha(opacity);

        double cardX = admirerRect.getMinX();
        double cardY = admirerRect.getMinY();
        double cardWidth = admirerRect.getWidth();
        double cardHeight = admirerRect.getHeight();
        // Corner radius 0.02·scale.
        drawCard(g, cardX, cardY, cardWidth, cardHeight, 0.02 * scale);

        double tx = 0.024 * scale;
        double leftX = cardX + tx;
        double rightX = cardX + cardWidth - tx;

        // Caption row: bold caption followed by the italic narrator, top-left.
        double captionY = cardY + 0.034 * scale;
        g.setFont(Font.font("SfRoboto", FontWeight.BOLD, 0.02 * scale));
        g.setFill(uk.co.mivotor.utils.W.Colours.GREEN);
        g.setTextAlign(TextAlignment.LEFT);
        String caption = uk.co.mivotor.ui.a.Translations.translate("lfa.wrapped.admirer.caption");
        g.fillText(caption, leftX, captionY);
        // Measured while the caption font is still set; measuring after the font change would
        // place the narrator wrongly.
        double captionWidth = uk.co.mivotor.utils.W.j.TextUtils.textWidth(g, caption);
        // Narrator starts 0.012·scale after the caption's end.
        g.setFont(Font.font("SfRoboto", FontPosture.ITALIC, 0.016 * scale));
        g.setFill(uk.co.mivotor.utils.W.j.Palette.CREAM_TRANSLUCENT);
        g.fillText(uk.co.mivotor.ui.a.Translations.translate("lfa.wrapped.admirer.narrator"),
                leftX + captionWidth + 0.012 * scale, captionY);

        // Bottom row: site name (left) and request count (right) share one baseline.
        Map.Entry<String, Long> top = entries.getFirst();
        // The map key is turned into display text by UsageStatsLauncher.label.
        String site = UsageStatsLauncher.label(top.getKey());
        long count = top.getValue();
        String countText = NumberFormatter.NUMBER_FORMAT.format(count);

        // 0.026·scale above the card's bottom edge.
        double baseline = cardY + cardHeight - 0.026 * scale;
        g.setFont(Font.font("SfRoboto", FontWeight.BOLD, 0.022 * scale));
        // The count is measured first so the site name can use only the space it leaves.
        double countWidth = uk.co.mivotor.utils.W.j.TextUtils.textWidth(g, countText);
        g.setFill(uk.co.mivotor.utils.W.Colours.GREEN);
        g.setTextAlign(TextAlignment.RIGHT);
        g.fillText(countText, rightX, baseline);

        // Space for the site: inner width less the count and a 0.016·scale gap.
        double siteRoom = rightX - leftX - countWidth - 0.016 * scale;
        double siteSize = 0.022 * scale;
        g.setFont(Font.font("SfRoboto", FontWeight.SEMI_BOLD, siteSize));
        // Shrinks by 6% per step down to about 0.016·scale; whatever still does not fit is cut by
        // TextUtils.truncate.
        while (uk.co.mivotor.utils.W.j.TextUtils.textWidth(g, site) > siteRoom
                && siteSize > scale * 0.016) {
            siteSize *= 0.94;
            g.setFont(Font.font("SfRoboto", FontWeight.SEMI_BOLD, siteSize));
        }
        g.setFill(uk.co.mivotor.utils.W.j.Palette.CREAM);
        g.setTextAlign(TextAlignment.LEFT);
        g.fillText(uk.co.mivotor.utils.W.j.TextUtils.truncate(g, site, siteRoom), leftX, baseline);

        g.restore();
    }

    /**
     * Card for entries 1 to 3, shown as ranks 2 to 4; it needs at least two entries.
     */
    private void drawRunnersUp(GraphicsContext g, final RenderState state) {
        double opacity = fadeIn(state, 0.5);
        // Fades in at progress 0.5, later than the first card, and only when there are runners-up.
        if (opacity <= 0.0 || entries.size() <= 1) return;

        g.save();
        g.setGlobalAlpha(opacity);

        double cardX = runnersRect.getMinX();
        double cardY = runnersRect.getMinY();
        double cardWidth = runnersRect.getWidth();
        double cardHeight = runnersRect.getHeight();
        drawCard(g, cardX, cardY, cardWidth, cardHeight, 0.024 * scale);

        double tx = 0.032 * scale;
        double leftX = cardX + tx;
        double rightX = cardX + cardWidth - tx;

        double captionY = cardY + 0.042 * scale;
        g.setFont(Font.font("SfRoboto", FontWeight.BOLD, 0.022 * scale));
        g.setFill(uk.co.mivotor.utils.W.Colours.GREEN);
        g.setTextAlign(TextAlignment.LEFT);
        g.fillText(uk.co.mivotor.ui.a.Translations.translate("lfa.wrapped.runners_up.caption"),
                leftX, captionY);

        // First row's baseline is 0.08·scale below the card top; each later row is 0.042·scale
        // lower.
        double firstBaseline = cardY + 0.08 * scale;
        double rowGap = 0.042 * scale;
        // Capped at 4 entries, so at most three rows: 6 entries show indices 1 to 3, and 2 entries
        // show one row ranked "2.".
        int rows = Math.min(entries.size(), 4);
        for (int rank = 1; rank < rows; rank++) {
            var entry = entries.get(rank);
            // Displayed rank is one more than the list index.
            drawRunnerRow(g, leftX, rightX, firstBaseline + rowGap * (rank - 1), rank + 1,
                    UsageStatsLauncher.label(entry.getKey()), entry.getValue());
        }

        g.restore();
    }

    /**
     * Lays out rank, site and count on one baseline; the site takes whatever width is left between
     * the other two.
     */
    private void drawRunnerRow(GraphicsContext g,
                               double leftX,
                               double rightX,
                               double baseline,
                               int rank,
                               String site,
                               long count) {
        g.setFont(Font.font("SfRoboto", FontWeight.BOLD, 0.02 * scale));
        g.setFill(uk.co.mivotor.utils.W.j.Palette.CREAM_TRANSLUCENT);
        g.setTextAlign(TextAlignment.LEFT);
        String rankText = rank + ".";
        g.fillText(rankText, leftX, baseline);
        // Measured in the rank font, before the font changes for the count.
        double rankWidth = uk.co.mivotor.utils.W.j.TextUtils.textWidth(g, rankText);

        String countText = NumberFormatter.NUMBER_FORMAT.format(count);
        g.setFont(Font.font("SfRoboto", FontWeight.BOLD, 0.022 * scale));
        // Count uses a larger font than the rank, so it is measured after the switch.
        double countWidth = uk.co.mivotor.utils.W.j.TextUtils.textWidth(g, countText);
        g.setFill(uk.co.mivotor.utils.W.Colours.GREEN);
        g.setTextAlign(TextAlignment.RIGHT);
        g.fillText(countText, rightX, baseline);

        // Site text begins 0.012·scale after the rank.
        double siteLeft = leftX + rankWidth + 0.012 * scale;
        double siteRoom = rightX - siteLeft - countWidth - 0.016 * scale;
        double siteSize = 0.022 * scale;
        g.setFont(Font.font("SfRoboto", FontWeight.SEMI_BOLD, siteSize));
        // Same shrinking as in the first card, but with a higher floor of about 0.018·scale;
        // anything still too wide is truncated.
        while (uk.co.mivotor.utils.W.j.TextUtils.textWidth(g, site) > siteRoom
                && siteSize > scale * 0.018) {
            siteSize *= 0.94;
            g.setFont(Font.font("SfRoboto", FontWeight.SEMI_BOLD, siteSize));
        }
        g.setFill(uk.co.mivotor.utils.W.j.Palette.CREAM);
        g.setTextAlign(TextAlignment.LEFT);
        g.fillText(uk.co.mivotor.utils.W.j.TextUtils.truncate(g, site, siteRoom), siteLeft, baseline);
    }

    /**
     * Shown only on a finished, non-snapshot frame, so a saved snapshot never contains the button.
     */
    private void drawSaveButton(GraphicsContext g, double opacity, final RenderState state) {
        // Fades in over the last window, 0.5 to 1.0 of the time value.
        if (opacity <= 0.0 || state.snapshotting() || !state.finished()) return;

        g.save();
        g.setGlobalAlpha(opacity);
        drawButton(g, buttonRect, uk.co.mivotor.ui.a.Translations.translate("lfa.wrapped.button.save"),
                state.hoveringButton());
        g.restore();
    }

    /// Capsule button on a card background; while hovered it gets a brand-coloured
    /// fill and border with dark label text.
    private void drawButton(GraphicsContext g,
                            Rectangle2D rect,
                            String label,
                            boolean hovered) {
        // Half the height as corner radius gives fully rounded ends.
        double radius = rect.getHeight() * 0.5;
        drawCard(g, rect.getMinX(), rect.getMinY(), rect.getWidth(), rect.getHeight(), radius);
        // The hover fill at 88% green is painted over the card, so the card's shadow and border
        // still frame it.
        if (hovered) {
            g.setFill(uk.co.mivotor.utils.W.Colours.GREEN.deriveColor(0, 1, 1, 0.88));
            g.fillRoundRect(rect.getMinX(), rect.getMinY(), rect.getWidth(), rect.getHeight(), radius, radius);
            g.setStroke(uk.co.mivotor.utils.W.Colours.GREEN);
            g.setLineWidth(scale * 0.0016);
            g.strokeRoundRect(rect.getMinX(), rect.getMinY(), rect.getWidth(), rect.getHeight(), radius, radius);
        }
        g.setFont(Font.font("SfRoboto", FontWeight.BOLD, 0.022 * scale));
        g.setFill(hovered ? Color.web("#0f1024") : uk.co.mivotor.utils.W.j.Palette.CREAM);
        g.setTextAlign(TextAlignment.CENTER);
        // Label baseline at 66% of the button height, centred horizontally.
        g.fillText(label, rect.getMinX() + rect.getWidth() / 2.0, rect.getMinY() + rect.getHeight() * 0.66);
    }

    /**
     * Returns null for a missing resource or any load failure; the stream is closed by
     * try-with-resources either way.
     */
    private static Image loadImage(String location) {
        try (InputStream stream = WrappedCanvasRenderer.class.getResourceAsStream(location)) {
            // getResourceAsStream returns null when the resource is absent.
            if (stream == null) return null;
            return new Image(stream);
        } catch (Exception ignored) {
            return null;
        }
    }
}
