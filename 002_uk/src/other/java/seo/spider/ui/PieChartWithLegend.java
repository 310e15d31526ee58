package seo.spider.ui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableList;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.chart.PieChart;
import javafx.scene.effect.Glow;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Circle;
import javafx.scene.text.Text;

public class PieChartWithLegend extends PieChart
{
    private final Circle centreCircle;
    private final Text centreLabel;
    private final StringProperty placeholderText = new SimpleStringProperty();
    private final StringProperty hoverText = new SimpleStringProperty();
    private final Map<String, StringProperty> labelTexts = new HashMap<>();
    private final id1339189948 legendModel = new id1339189948();
    private final Map<String, Color> colours;
    private Consumer<Data> onSliceSelected = null;

    /**
     * Creates a pie chart with a donut hole in the middle and a built-in legend. The hole contains a label and a stylable circle.
     *
     * The label is bound to "placeholderText", and updates its text to show a summary of the slice value and percentage when the user hovers over a slice.
     *
     * Legend entries are visible whenever the corresponding data is non-zero.
     *
     * @param colours the colour mapping, for linking legend entries and slices
     */
    public PieChartWithLegend( Map<String, Color> colours )
    {
        this.colours = colours;

        this.centreCircle = new Circle();
        this.centreCircle.getStyleClass().add( "chart-pie-circle" );

        this.centreLabel = new Text();
        this.centreLabel.getStyleClass().add( "chart-pie-label" );
        this.centreLabel.textProperty().bind( this.placeholderText );

        // Colours, legend entries and slice handlers are rebuilt whenever the data list is
        // replaced.
        this.dataProperty().addListener( ( observableValue, old, data ) -> onDataChanged( observableValue, old, data ) );
        this.legendVisibleProperty().addListener( ( o, old, v ) -> onLegendVisibilityChanged( o, old, v ) );

        this.setLegend( this.legendModel.id1986286646() );
    }

    public final void setOnSliceSelected( Consumer<Data> onSliceSelected )
    {
        this.onSliceSelected = onSliceSelected;
    }

    /**
     * Handles the following tasks as the final step before showing the chart:
     *  - Updates all slice labels with the current values and percentages
     *  - Decides whether to show/hide the legend and provides a warning message if all values are zero
     *  - Positions the donut circle and label
     */
    @Override
    protected void layoutChartChildren( double top, double left, double contentWidth, double contentHeight )
    {
        super.layoutChartChildren( top, left, contentWidth, contentHeight );

        // Slice label texts are rebuilt on every layout so hover text always shows current values
        // and percentages.
        for ( final var slice : this.getData() ) {
            final var label = slice.getNode();
            final var info = (uk.co.mivotor.ui.crawloverview.b.id406866189)label.getUserData();

            // One property per slice name is kept, so a hover binding made in sliceEntered keeps
            // updating while the pointer stays on the slice.
            final var name = labelTexts.computeIfAbsent( slice.getName(), k -> new SimpleStringProperty() );
            // A missing percentage falls back to 0.0.
            final var percentage = (Double)uk.co.mivotor.utils.utils.id1494061527.id1986286646( (Double)info.id234677204(), () -> 0.0 );

            name.set( slice.getName() + System.lineSeparator()
                    + uk.co.mivotor.utils.utils.id1822181302.id185793919.format( slice.getPieValue() ) + " ("
                    + uk.co.mivotor.utils.utils.id1822181302.id406866189.format( percentage ) + "%)" );
        }

        if ( !this.getData().isEmpty() ) {
            final var first = this.getData().get( 0 );
            Node node = first.getNode();
            var parent = node.getParent();

            // Adds donut circle and label
            if ( parent instanceof Pane pane ) {
                // Layout runs many times, so the circle and label are added to the slices' pane
                // only once.
                if ( !pane.getChildren().contains( this.centreCircle ) ) {
                    pane.getChildren().add( this.centreCircle );
                    pane.getChildren().add( this.centreLabel );
                }
            }
        }

        // Double.MIN_VALUE is the smallest positive double, not the most negative, so max bounds
        // start just above zero; with no slices the centre and radius are computed from MAX_VALUE
        // and MIN_VALUE.
        double minX = Double.MAX_VALUE,
                minY = Double.MAX_VALUE,
                maxX = Double.MIN_VALUE,
                maxY = Double.MIN_VALUE;
        var hasData = false;

        // Find the bounds of all slices and whether any slice has a value
        for ( final var data : this.getData() ) {
            final var label = (Node)data.getNode();
            final var bounds = label.getBoundsInParent();

            minX = Math.min( minX, bounds.getMinX() );
            minY = Math.min( minY, bounds.getMinY() );
            maxX = Math.max( maxX, bounds.getMaxX() );
            maxY = Math.max( maxY, bounds.getMaxY() );

            // Any slice above zero counts as data; an all-zero or empty chart hides the legend and
            // circle and shows the no-data message instead.
            hasData = hasData || (data.getPieValue() > 0);
        }

        // Show or hide the legend and chart, depending on whether there is data
        this.setLegendVisible( hasData );
        this.centreCircle.setVisible( hasData );
        this.placeholderText.set( (hasData ? "" : uk.co.mivotor.seospider.w.id1986286646.id1986286646( "tableview.placeholder.nodata" )) );

        // Position the donut circle in the center
        this.centreCircle.setCenterX( minX + ((maxX - minX) / 2) );
        this.centreCircle.setCenterY( minY + ((maxY - minY) / 2) );
        // Radius is a third of the pie width, e.g. a 300 px wide pie gives a 100 px hole.
        this.centreCircle.setRadius( (maxX - minX) / 3 );

        // Position the label
        if ( centreLabel.getParent() == null ) {
            return;
        }
        var pw = centreLabel.getParent().getBoundsInParent().getMaxX() - centreLabel.getParent().getBoundsInParent().getMinX();
        var ph = centreLabel.getParent().getBoundsInParent().getMaxY() - centreLabel.getParent().getBoundsInParent().getMinY();
        var tw = centreLabel.getBoundsInParent().getMaxX() - centreLabel.getBoundsInParent().getMinX();
        var th = centreLabel.getBoundsInParent().getMaxY() - centreLabel.getBoundsInParent().getMinY();

        // Move text
        centreLabel.relocate( pw / 2 - tw / 2, ph / 2 - th / 2 );
    }

    private void updateLegendItems( List<id729294186> legendItems )
    {
        final var itemsToUse = legendItems.stream()
                .filter( id729294186::id185793919 ).collect( Collectors.toList() );
        legendModel.id142006137().setAll( itemsToUse );
    }

    private static void forwardMouseClicked( Data data, MouseEvent e )
    {
        data.getNode().fireEvent( e );
    }

    private static void forwardMouseExited( Data d, MouseEvent evt )
    {
        d.getNode().fireEvent( evt );
    }

    private static void forwardMouseEntered( Data d, MouseEvent evt )
    {
        d.getNode().fireEvent( evt );
    }

    private void sliceClicked( Data slice, MouseEvent evt )
    {
        if ( this.onSliceSelected != null ) {
            this.onSliceSelected.accept( slice );
        }
    }

    private void sliceExited( Node node, id729294186 entry, MouseEvent evt )
    {
        node.setEffect( null );
        entry.id1986286646().setEffect( null );
        // Restores the placeholder binding before unbinding hover text, so the label always has a
        // source.
        this.centreLabel.textProperty().bind( this.placeholderText );
        this.hoverText.unbind();
    }

    private void sliceEntered( Node node, id729294186 entry, Data slice, MouseEvent e )
    {
        node.setEffect( new Glow() );
        entry.id1986286646().setEffect( new Glow() );
        // Assumes layoutChartChildren has already created the property for this slice name; before
        // that the lookup is null.
        this.hoverText.bind( this.labelTexts.get( slice.getName() ) );
        this.centreLabel.textProperty().bind( this.hoverText );
    }

    private void pieValueChanged( id729294186 legendEntry,
                                  List legendEntries,
                                  ObservableValue observableValue,
                                  Number oldV,
                                  Number newV )
    {
        legendEntry.id1986286646( 0 < newV.doubleValue() );
        this.updateLegendItems( legendEntries );
    }

    private void onLegendVisibilityChanged( ObservableValue o, Boolean old, Boolean v )
    {
        this.legendModel.id1986286646( v );
    }

    /**
     * Sets colors for all data points and builds the legend
     */
    private void onDataChanged( ObservableValue observableValue,
                                ObservableList old,
                                ObservableList data )
    {
        final List<id729294186> legendEntries = new ArrayList<>();

        for ( final var slice : this.getData() ) {
            final var colour = this.colours.get( slice.getName() );
            // With assertions off a missing colour is not caught here.
            assert colour != null : "Item not found in colour map: " + slice.getName();

            final var rgb = uk.co.mivotor.utils.V.id142006137.id1986286646( colour );

            final var node = slice.getNode();
            node.setStyle( "-fx-pie-color: " + rgb + ";" );

            // Add an accompanying legend item, styled as the pie
            final var legendEntry = new id729294186( slice.getName() );
            // The entry symbol copies the slice's style classes and inline colour so legend and
            // slice match.
            legendEntry.id142006137().getStyleClass().addAll( slice.getNode().getStyleClass() );
            legendEntry.id142006137().setStyle( slice.getNode().getStyle() );
            legendEntry.id142006137().getStyleClass().add( "pie-legend-symbol" );

            // Legend entries re-fire mouse events on the slice node, so hovering or clicking an
            // entry acts as the slice handlers do.
            legendEntry.id1986286646().setOnMouseEntered( ( e ) -> forwardMouseEntered( slice, e ) );
            legendEntry.id1986286646().setOnMouseExited( ( e ) -> forwardMouseExited( slice, e ) );
            legendEntry.id1986286646().setOnMouseClicked( ( e ) -> forwardMouseClicked( slice, e ) );
            legendEntry.id1986286646( slice.getPieValue() > 0 );

            // Keep track of the legend entry
            legendEntries.add( legendEntry );

            node.setCursor( Cursor.HAND );

            final var legendEntry2 = legendEntry;
            final var slice2 = slice;
            node.setOnMouseEntered( ( e ) -> sliceEntered( node, legendEntry2, slice2, e ) );
            node.setOnMouseExited( ( e ) -> sliceExited( node, legendEntry2, e ) );
            node.setOnMouseClicked( ( e ) -> sliceClicked( slice2, e ) );

            // Hide legend entry if data point is empty
            slice.pieValueProperty().addListener( ( x, oldV, newV )
                    -> pieValueChanged( legendEntry2, legendEntries, x, oldV, newV ) );

        }

        this.updateLegendItems( legendEntries );
    }
}
