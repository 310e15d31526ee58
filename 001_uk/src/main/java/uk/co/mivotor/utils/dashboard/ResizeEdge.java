package uk.co.mivotor.utils.dashboard;

import javafx.geometry.Pos;
import javafx.scene.Cursor;

/** The edges and corners of a {@link DashboardWidget} that carry a resize handle, each with the
 * cursor shown over its handle and the handle's place in the widget. */
public enum ResizeEdge
{
    /**
     * The cursor and the handle position of each constant both point to the same side or corner.
     */
    NORTH( Cursor.N_RESIZE, Pos.TOP_CENTER ),
    SOUTH( Cursor.S_RESIZE, Pos.BOTTOM_CENTER ),
    EAST( Cursor.E_RESIZE, Pos.CENTER_RIGHT ),
    WEST( Cursor.W_RESIZE, Pos.CENTER_LEFT ),
    NORTH_EAST( Cursor.NE_RESIZE, Pos.TOP_RIGHT ),
    NORTH_WEST( Cursor.NW_RESIZE, Pos.TOP_LEFT ),
    SOUTH_EAST( Cursor.SE_RESIZE, Pos.BOTTOM_RIGHT ),
    SOUTH_WEST( Cursor.SW_RESIZE, Pos.BOTTOM_LEFT );

    private final Cursor cursor;
    private final Pos alignment;

    ResizeEdge( Cursor cursor, Pos alignment )
    {
        this.cursor = cursor;
        this.alignment = alignment;
    }

    public Cursor cursor() { return cursor; }

    public Pos alignment() { return alignment; }

    /** Corners move two sides at once. */
    public boolean isCorner()
    {
        // A resize from a corner changes both the column span and the row span.
        return this == NORTH_EAST || this == NORTH_WEST || this == SOUTH_EAST || this == SOUTH_WEST;
    }

    /** The left and right edges are vertical strips. */
    public boolean isVertical()
    {
        // NORTH, SOUTH and the corners all count as not vertical.
        return this == EAST || this == WEST;
    }
}
