/*
 * Holds one render scale for the whole process, taken from a JavaFX window's X and Y render scale,
 * and divides sizes by it. Callers run init(Window) once a window exists, or init() to keep the
 * identity scale of 1.0 by 1.0. Either call marks the class initialised and logs the scale.
 * scaleImage and the getters all read the same static scale, so whatever init last stored applies
 * to every caller.
 */
package uk.co.mivotor.utils.javafx;

import javafx.stage.Window;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

public final class ZoomScaler {

	private static final Logger logger = LogManager.getLogger(ZoomScaler.class.getName());

	/**
	 * Set only by init; a call to init(Window) also sets it because that method goes through
	 * init().
	 */
	private static boolean initialised = false;

	/**
	 * Starts at the identity scale, so scaleImage returns its inputs unchanged until init(Window)
	 * replaces it.
	 */
	private static Scale scale = Scale.identity;

	private ZoomScaler() {
		//private - just use the static methods.
	}

	public static void init(Window ps) {
	    // The new scale must be stored before init() runs, because init() logs the current scale.
	    scale = new Scale(ps.getRenderScaleX(), ps.getRenderScaleY());
	    init();
	}

	public static void init() {
		initialised = true;
		logger.info(String.format("Image scaling set to %s", scale));
	}

	public static boolean isInitialised() {
		return initialised;
	}

	/**
	 * Divides each size by the matching render scale; with a scale of 2.0 by 2.0, a 200 by 100
	 * size becomes 100 by 50.
	 */
	public static Scale scaleImage(double width, double height) {
	    return new Scale(width / scale.scaleX, height / scale.scaleY);
	}

	public static double getRenderScaleX() {
		return scale.scaleX;
	}

	public static double getRenderScaleY() {
		return scale.scaleY;
	}

	//More like a double tuple than proper scale.
	public static final class Scale {

	    private final double scaleX;
	    private final double scaleY;

	    /**
	     * Used as the outer class's starting scale before any window has been read.
	     */
	    private static final Scale identity = new Scale(1.0, 1.0);

	    private Scale(double scaleX, double scaleY) {
	        this.scaleX = scaleX;
	        this.scaleY = scaleY;
	    }

	    public final double getScaleX() {
	        return scaleX;
	    }

	    public final double getScaleY() {
	        return scaleY;
	    }

	    @Override
	    public final boolean equals(Object o) {
	        if (this == o) return true;
	        if (o == null || getClass() != o.getClass()) return false;
	        Scale scale = (Scale) o;
	        // EqualsBuilder compares the doubles by their bit patterns, so two NaN values count as
	        // equal.
	        return new EqualsBuilder()
	                .append(scaleX, scale.scaleX)
	                .append(scaleY, scale.scaleY)
	                .isEquals();
	    }

	    @Override
	    public final int hashCode() {
	        // Built from the same two fields as equals, so equal scales give equal hash codes.
	        return new HashCodeBuilder(17, 37)
	                .append(scaleX)
	                .append(scaleY)
	                .toHashCode();
	    }

	    @Override
	    public final String toString() {
	        return new PrefixedToStringBuilder("Scale", this)
	                .append("mScaleX", scaleX)
	                .append("mScaleY", scaleY)
	                .toString();
	    }
	}
}
