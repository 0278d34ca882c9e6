/*
 * A checked exception that keeps its cause in its own field, returned by getInnerException, so
 * getCause returns null.
 */
package com.evvenex.ctiserver;

public class TapiServerConnectionException extends Exception
{
	private Throwable innerException = null;

	public TapiServerConnectionException(String message, Throwable ex)
	{
		super(message);
		this.innerException = ex;

	}

	public Throwable getInnerException()
	{
		return innerException;
	}
}
