/*
 * Marks whether AiCaller sent a normal prompt or a sendTest call.
 */
package uk.co.mivotor.seospider.api.ai;

public enum RequestType
{
	NORMAL,
	TESTING,
}
