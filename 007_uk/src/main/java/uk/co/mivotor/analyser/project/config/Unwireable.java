package uk.co.mivotor.analyser.project.config;

import java.io.Serializable;

/**
 * Config whose property listeners can be switched off without losing them.
 */
public interface Unwireable
	extends Serializable
{
	/**
	 * Enable or disable the wiring (the property change listeners) of this config.
	 * 
	 * @param wired <code>true</code> to enable the wiring of this config (if supported) or <code>false</code> to disable
	 */
	void setWired( boolean wired );
}
