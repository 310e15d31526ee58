/*
 * Observable that signals a change by incrementing an integer property on the JavaFX application
 * thread whenever fireChange is called. Listeners are attached to that property, and the stored
 * field only decides whether firing happens.
 */
package uk.co.mivotor.seospider.api;

import javafx.application.Platform;
import javafx.beans.InvalidationListener;
import javafx.beans.Observable;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;

public final class ObservableCounter implements Observable
{
    private final IntegerProperty counter = new SimpleIntegerProperty( 0 );
    /**
     * Set by the latest addListener; until that first call fireChange does nothing.
     */
    private InvalidationListener listener = null;
    
    @Override
    public void addListener( final InvalidationListener listener )
    {
        this.listener = listener;
        
        this.counter.addListener( listener );
    }
    
    @Override
    public void removeListener( final InvalidationListener listener )
    {
        this.counter.removeListener( listener );
    }
    
    /** Bumps the counter on the FX thread once a listener has been added. */
    void fireChange()
    {
        if( listener != null )
            Platform.runLater( () -> this.counter.set( this.counter.get() + 1 ) );
        
    }
}
