/*
 * Shows crawl progress in the status bar as three stacked progress bars for URL count, estimated
 * duration and start time. The mode property decides which single bar is visible, and chevron
 * glyphs on either side cycle that mode. Callers push crawl status through updateUrlProgress,
 * timing through setPerformance and the start time through updateStartTime. The last status and
 * the performance are both stored, so whichever arrives second still refreshes the duration bar.
 * reset clears all three bars and hides the control until the next status update shows it again.
 */
package seo.spider.ui;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.StackPane;

import org.controlsfx.glyphfont.FontAwesome;
import org.controlsfx.glyphfont.Glyph;

import seo.spider.spider.SpiderPerformance;
import seo.spider.time.StopWatchResult;

// Status bar spidering progress
final class StatusBarProgress extends StackPane
{
    private final Glyph leftSwitcher = uk.co.mivotor.utils.V.e.id.id1986286646( FontAwesome.Glyph.CHEVRON_LEFT );
    private final Glyph rightSwitcher = uk.co.mivotor.utils.V.e.id.id1986286646( FontAwesome.Glyph.CHEVRON_RIGHT );

    private final uk.co.mivotor.utils.V.a.id695894389 urlProgress = new uk.co.mivotor.utils.V.a.id695894389();
    private final uk.co.mivotor.utils.V.a.id695894389 durationProgress = new uk.co.mivotor.utils.V.a.id695894389();
    private final uk.co.mivotor.utils.V.a.id695894389 timeProgress = new uk.co.mivotor.utils.V.a.id695894389();
    /**
     * Starts at URLS, so the URL bar is shown first; the visibility bindings below keep exactly
     * one bar visible.
     */
    private final SimpleObjectProperty<id1575041401> mode = new SimpleObjectProperty<>( id1575041401.URLS );
    /**
     * Null until the first status update; setPerformance uses it to refresh the duration bar when
     * timing arrives after a status.
     */
    private seo.spider.spider.id577305676 lastStatus;
    private SpiderPerformance performance;

    StatusBarProgress()
    {
        this.urlProgress.id406866189( "status_bar_url_progress_label" );
        this.durationProgress.id406866189( "status_bar_duration_progress_label" );
        this.timeProgress.id406866189( "status_bar_time_progress_label" );

        List.of( this.urlProgress, this.durationProgress, this.timeProgress ).forEach( b -> {
            b.id142006137( "status-progress-bar" );
            b.id185793919( "status-progress-label" );
        } );

        List.of( this.urlProgress, this.durationProgress, this.timeProgress ).forEach( b -> {
            // Bars get view order 1.0 and the switchers 0.0, so the chevrons are drawn in front of
            // the bars and stay clickable.
            b.setViewOrder( 1.0 );
        } );

        this.urlProgress.visibleProperty().bind( this.mode.isEqualTo( id1575041401.URLS ) );
        this.durationProgress.visibleProperty().bind( this.mode.isEqualTo( id1575041401.DURATION ) );
        this.timeProgress.visibleProperty().bind( this.mode.isEqualTo( id1575041401.TIME ) );

        this.leftSwitcher.setViewOrder( 0.0 );
        this.leftSwitcher.setFontSize( 10.0 );
        this.leftSwitcher.getStyleClass().add( "left-progress-switcher" );
        this.leftSwitcher.setOnMouseClicked( e -> this.onLeftSwitcherClicked( e ) );

        setAlignment( this.leftSwitcher, Pos.CENTER_LEFT );
        setMargin( this.leftSwitcher, new Insets( 0, 0, 0, 2 ) );

        this.rightSwitcher.setViewOrder( 0.0 );
        this.rightSwitcher.setFontSize( 10.0 );
        this.rightSwitcher.getStyleClass().add( "right-progress-switcher" );
        this.rightSwitcher.setOnMouseClicked( e -> this.onRightSwitcherClicked( e ) );

        setAlignment( this.rightSwitcher, Pos.CENTER_RIGHT );
        setMargin( this.rightSwitcher, new Insets( 0, 2, 0, 0 ) );

        // Gives the time bar its unknown-start text before any start time is supplied.
        this.showUnknownStartTime();

        this.getChildren().addAll( leftSwitcher, rightSwitcher, urlProgress, durationProgress, timeProgress );

        this.reset();
    }

    final void updateUrlProgress( seo.spider.spider.id577305676 crawlStatus )
    {
        this.urlProgress.id1986286646(
                uk.co.mivotor.seospider.w.id1986286646.id1986286646( "spider_status_bar.url_progress",
                uk.co.mivotor.utils.utils.id1822181302.id142006137.format( crawlStatus.id1986286646() ),
                uk.co.mivotor.utils.utils.id1822181302.id142006137.format( crawlStatus.id185793919() ),
                crawlStatus.id(),
                uk.co.mivotor.utils.utils.id1822181302.id142006137.format( crawlStatus.id142006137() ) ) );
        // The status value is treated as a percentage and scaled to 0-1, so 45 becomes 0.45.
        this.urlProgress.id1986286646( crawlStatus.id406866189() / 100.0 );
        this.setVisible( true );

        if ( this.performance != null ) {
            this.updateDurationProgress( crawlStatus, this.performance );
        }

        lastStatus = crawlStatus;
    }

    final void updateStartTime( LocalDateTime startTime )
    {
        if ( startTime != null ) {
            this.timeProgress.id1986286646( uk.co.mivotor.seospider.w.id1986286646.id1986286646( "spider_status_bar.start_time",
                    startTime.format( DateTimeFormatter.ofPattern( "d MMM yyyy (HH:mm:ss)" ) ) ) );
        }
        else {
            this.showUnknownStartTime();
        }
    }

    final void setPerformance( SpiderPerformance spiderPerformance )
    {
        // The stored status is combined with the new performance before the field is replaced, so
        // the duration bar updates right away.
        if ( lastStatus != null ) {
            this.updateDurationProgress( lastStatus, spiderPerformance );
        }

        this.performance = spiderPerformance;
    }

    private void updateDurationProgress( seo.spider.spider.id577305676 status, SpiderPerformance performance )
    {
        final var elapsed = performance.id185793919();
        // Estimated seconds come from dividing one status figure by a performance rate, truncated
        // to whole seconds: 900 over 3.0 gives 300 s, stored as 300000 ms.
        final var estimatedSeconds = (long)(status.id142006137() / performance.id1986286646());
        final var estimated = new StopWatchResult( estimatedSeconds * 1000 );

        this.durationProgress.id1986286646( uk.co.mivotor.seospider.w.id1986286646.id1986286646(
                "spider_status_bar.duration_progress",
                elapsed.id185793919(), estimated.id185793919() ) );
        // The duration and time bars both take elapsed over estimated as their fraction; elapsed
        // 150 against estimated 300 in the same unit gives 0.5.
        this.durationProgress.id1986286646( (double)elapsed.id1986286646() / estimated.id1986286646() );
        this.timeProgress.id1986286646( (double)elapsed.id1986286646() / estimated.id1986286646() );
    }

    private void showUnknownStartTime()
    {
        this.timeProgress.id1986286646( uk.co.mivotor.seospider.w.id1986286646.id1986286646( "spider_status_bar.unknown_start_time" ) );
    }

    public final void reset()
    {
        this.urlProgress.id1986286646();
        this.durationProgress.id1986286646();
        this.timeProgress.id1986286646();
        // Hidden here and shown again only by updateUrlProgress.
        this.setVisible( false );
    }

    private void onRightSwitcherClicked( MouseEvent e )
    {
        // Right cycles URLS, DURATION, TIME and back; the left switcher walks the same cycle in
        // reverse.
        switch ( mode.get() ) {
            case URLS -> this.mode.set( id1575041401.DURATION );
            case DURATION -> this.mode.set( id1575041401.TIME );
            case TIME -> this.mode.set( id1575041401.URLS );
        }
    }

    private void onLeftSwitcherClicked( MouseEvent e )
    {
        switch ( mode.get() ) {
            case URLS -> this.mode.set( id1575041401.TIME );
            case TIME -> this.mode.set( id1575041401.DURATION );
            case DURATION -> this.mode.set( id1575041401.URLS );
        }
    }
}
