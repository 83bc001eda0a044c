package edu.zenvero.ssl.common;

/**
 * Ends the application after a fatal error.
 */
@FunctionalInterface
public interface Terminatable
{
	/**
	 * Being the single abstract method, it can be implemented by a lambda or method reference.
	 */
	void terminate(Throwable exception, long time);
}
