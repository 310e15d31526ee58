/*
 * Shows a string value in a label whose font size is fitted to the pane, with a smaller optional
 * change line beneath it that is filled from a WidgetHeader. Changes to the text, size or padding
 * request layout. layoutChildren then measures a digit-normalised copy of the text with an
 * off-scene Text node, binary-searches the largest font size that fits, records it and passes it
 * to scheduleFit. scheduleFit applies the size later, as an inline style, through
 * Platform.runLater. After each new fit the WidthSynchronizer is asked to apply its minimum width.
 */
package uk.co.mivotor.utils.dashboard;

import java.util.Comparator;
import java.util.Locale;
import java.util.stream.IntStream;

import javafx.application.Platform;
import javafx.beans.InvalidationListener;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.geometry.Bounds;
import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.text.Font;
import javafx.scene.text.Text;

/** A large value label whose font is fitted to the pane, with an optional
 * change line beneath it. */
public final class DashboardValue extends StackPane
{
    private final Label            valueLabel   = new Label();
    private final Label            changeLabel  = new Label();
    /**
     * Never added to the scene; it only measures text bounds at trial font sizes.
     */
    private final Text             measureText  = new Text();
    private final StringProperty   value        = new SimpleStringProperty( "" );

    /**
     * Holds the font family of the last fit. With fittedText, lastWidth and lastHeight it forms
     * the key that lets layoutChildren skip an unchanged fit; the -1 sizes make the first fit
     * always run.
     */
    private String        text                = "";
    private String        fittedText          = null;
    private double        lastWidth           = -1;
    private double        lastHeight          = -1;
    /**
     * Caches the widest digit for one family and is rebuilt whenever the label's family differs
     * from the cached one.
     */
    private FontFit        fontFit         = new FontFit( "", 48 );
    private double         fittedFontSize        = 0;
    /**
     * The last size passed on by scheduleFit. fitPending stays true while a fit is queued, so
     * several requests in one pulse collapse into a single runLater.
     */
    private double         targetFontSize        = 0;
    private boolean        fitPending        = false;
    private WidthSynchronizer updater           = new WidthSynchronizer();

    public DashboardValue()
    {
        this.valueLabel.setAlignment( Pos.CENTER );
        this.valueLabel.setMaxSize( Double.MAX_VALUE, Double.MAX_VALUE );
        this.valueLabel.getStyleClass().add( "dashboard-value" );
        this.changeLabel.setAlignment( Pos.CENTER );
        this.changeLabel.getStyleClass().add( "dashboard-value-change" );
        this.changeLabel.setVisible( false );
        this.changeLabel.setManaged( false );

        VBox vbox = new VBox( this.valueLabel, this.changeLabel );
        vbox.setAlignment( Pos.CENTER );
        vbox.setFillWidth( true );

        this.setAlignment( Pos.CENTER );

        this.getChildren().add( vbox );

        // Each new value becomes the label text and requests layout, which re-runs the fit.
        this.value.addListener( ( e, o, t ) ->
        {
            this.valueLabel.setText( t );
            this.requestLayout();
        } );

        // Width, height and padding all change the space available to the value label.
        final InvalidationListener listener = e -> this.requestLayout();

        this.widthProperty().addListener( listener );
        this.heightProperty().addListener( listener );
        this.paddingProperty().addListener( listener );
    }

    public final void setValue( final String value )
    {
        this.value.set( value );
    }

    public final void setData( final WidgetHeader data )
    {
        // An empty title hides the change line, and unmanaging it as well means it takes no space
        // in the VBox.
        final boolean changeLabelVisible = ! data.getTitle().isEmpty();
        final boolean changeLabelWasManaged = this.changeLabel.isManaged();

        this.changeLabel.setText( data.getTitle() );
        this.changeLabel.setVisible( changeLabelVisible );
        this.changeLabel.setManaged( changeLabelVisible );

        // A non-empty subtitle becomes the change label's node id; an empty one clears the id.
        this.changeLabel.setId( data.getSubtitle().isEmpty() ? null : data.getSubtitle() );

        // Layout is requested only when the managed state flips, because that is what switches the
        // height factor used in layoutChildren.
        if( changeLabelVisible != changeLabelWasManaged )
        {
            this.requestLayout();
        }
    }

    void setUpdater( final WidthSynchronizer eventDispatcher )
    {
        this.updater = eventDispatcher;
    }

    void refresh()
    {
        this.updater.unregister( this );
        new WidthSynchronizer().register( this );
    }

    /**
     * The result of the last binary search, or 0 before any fit has run.
     */
    double getFittedFontSize()
    {
        return this.fittedFontSize;
    }

    void scheduleFit( final double fontSize )
    {
        // Requests within half a pixel of the current target are dropped; for example, a target of
        // 36.2 ignores 36.5.
        if( Math.abs( fontSize - this.targetFontSize ) < 0.5 )
        {
            return;
        }

        this.targetFontSize = fontSize;

        if( !this.fitPending )
        {
            this.fitPending = true;
            Platform.runLater( this::fit );
        }
    }

    private void fit()
    {
        this.fitPending = false;
        applyFontSize( this.valueLabel, this.targetFontSize );
        // The change line is set to 30% of the value size; for example, 40 gives 12.
        applyFontSize( this.changeLabel, this.targetFontSize * 0.3 );
    }

    private static void applyFontSize( final Label label, final double size )
    {
        // Locale.ROOT keeps a dot as the decimal separator in the CSS under any default locale;
        // for example, 37.5 gives "-fx-font-size: 37.5px;".
        label.setStyle( String.format( Locale.ROOT, "-fx-font-size: %.1fpx;", size ) );
    }

    @Override
    protected final void layoutChildren()
    {
        // Children are placed by the superclass first; the fitting below only changes font size,
        // and only on a later pulse.
        super.layoutChildren();

        final String currentText = this.valueLabel.getText();

        final double valueLabelWidth = this.getWidth() - this.getInsets().getLeft() - this.getInsets().getRight();
        // The change line takes part of the height. For example, a height of 200 with no insets
        // gives 147.6 when the change line is managed and 180 when it is not.
        final double valueLabelHeight = (this.getHeight() - this.getInsets().getTop() - this.getInsets().getBottom()) * ( this.changeLabel.isManaged() ? 0.7380000000000001d : 0.9d );

        // With no text or no room there is nothing to fit, and the previous size stays.
        if( currentText == null || currentText.isEmpty() || valueLabelWidth <= 0 || valueLabelHeight <= 0 )
        {
            return;
        }

        final String       fontFamily       = this.valueLabel.getFont().getFamily();
        final String       textValue        = currentText;

        // The digits 0 to 9 are each measured at 100 px, and the widest one is kept for the
        // family; the range is never empty, so orElseThrow cannot fire.
        if( !this.valueLabel.getFont().getFamily().equals( this.fontFit.family() ) )
        {
            String family = this.valueLabel.getFont().getFamily();
            this.measureText.setFont( Font.font( family, 100 ) );

            this.fontFit = new FontFit( family,
                IntStream.rangeClosed( 48, 57 ).boxed().max( Comparator.comparingDouble( d -> this.measureDigit( d ) ) ).orElseThrow() );
        }

        final int largestGlyph = this.fontFit.digit();

        // Only 80% of the inner width is used for the text.
        final double          labelWidth       = valueLabelWidth * 0.8;
        final double          labelHeight      = valueLabelHeight;
        // Every digit becomes the widest digit, so "3.14" and "7.21" give the same condensed text.
        // The fit then suits any digits, and it is not redone when only the digits change.
        final String          condensedText    = textValue.codePoints().map( c -> Character.isDigit( c ) ? largestGlyph : c ).collect( StringBuilder::new, StringBuilder::appendCodePoint, StringBuilder::append ).toString();

        if( fontFamily.equals( this.text ) && condensedText.equals( this.fittedText ) && Math.abs( labelWidth - this.lastWidth ) < 0.5 && Math.abs( labelHeight - this.lastHeight ) < 0.5 )
        {
            return;
        }

        this.text              = fontFamily;
        this.fittedText        = condensedText;
        this.lastWidth         = labelWidth;
        this.lastHeight        = labelHeight;

        // The search runs from 4 up to 60% of the height. For example, labelHeight 100 searches 4
        // to 60; the gap of 56 halves seven times, down to under 0.5.
        var   lastHeight = labelHeight * 0.6;
        final double  lastWidth  = labelWidth;
        final double  upper      = lastHeight;
        final String  textToFit  = condensedText;
        var   low        = 4d;
        var   high       = upper;

        String fontFamily2 = this.valueLabel.getFont().getFamily();
        while( high - low > 0.5 )
        {
            double  mid = (low + high) / 2.0;
            this.measureText.setFont( Font.font( fontFamily2, mid ) );
            this.measureText.setText( textToFit );

            Bounds b = this.measureText.getLayoutBounds();
            // A size that fits in both width and height raises low, and any other size lowers
            // high, so low is always the largest size known to fit, or the floor of 4.
            if( b.getWidth() <= lastWidth && b.getHeight() <= labelHeight )
            {
                low = mid;
            }
            else
            {
                high = mid;
            }
        }

        // The size is stored for getFittedFontSize before it is scheduled.
        this.fittedFontSize = low;
        this.scheduleFit( low );
        this.updater.applyMinimumWidth();
    }

    /**
     * Measures one code point at measureText's current font; while the widest digit is chosen,
     * that font is the family at 100 px.
     */
    private double measureDigit( final int code )
    {
        this.measureText.setText( Character.toString( code ) );
        return this.measureText.getLayoutBounds().getWidth();
    }
}
