package uk.co.mivotor.utils.dashboard;

import javafx.scene.canvas.Canvas;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.layout.Region;

/**
 * A dotted lattice drawn on a canvas over the dashboard background, with
 * alternate rows offset by half a spacing. The dot colour comes from the
 * background tracker.
 */
public final class LatticeBackground extends Region
{
    /**
     * Distance in pixels between dots in a row and between rows.
     */
    private static final double DOT_SPACING = 25;
    private static final double DOT_SIZE    = 1.5;

    private final Canvas            canvas  = new Canvas();
    /**
     * The tracker is a child node so it can pick up the styled background and report the dot
     * colour.
     */
    private final BackgroundTracker tracker = new BackgroundTracker( "dashboard-lattice" );

    public LatticeBackground()
    {
        getStyleClass().add( "dashboard-lattice-background" );
        tracker.onBackgroundChange( this::redraw );
        canvas.setMouseTransparent( true );
        getChildren().addAll( tracker, canvas );
    }

    @Override
    protected final void layoutChildren()
    {
        // The canvas is resized to fill the region on every layout, followed by a full redraw.
        canvas.setWidth( getWidth() );
        canvas.setHeight( getHeight() );
        redraw();
    }

    private void redraw()
    {
        GraphicsContext gc = canvas.getGraphicsContext2D();
        double w = canvas.getWidth();
        double h = canvas.getHeight();
        gc.clearRect( 0, 0, w, h );
        gc.setFill( tracker.getFill2() );

        /// Even rows start at the left edge; odd rows start half a spacing in.
        int row = 0;
        // Inclusive bounds, so a dot lands on the far edge when the size is an exact multiple,
        // e.g. h 50 gives rows at 0, 25 and 50.
        for ( double y = 0; y <= h; y += DOT_SPACING, row++ )
        {
            double x = ( row % 2 == 0 ) ? 0 : DOT_SPACING / 2.0;
            for ( ; x <= w; x += DOT_SPACING )
            {
                gc.fillRect( x, y, DOT_SIZE, DOT_SIZE );
            }
        }
    }
}
