package com.zenreria.weixintong.net;

/**
 * We use it to flag if the request is aborted by user.
 *
 */
public final class NetworkException extends Exception
{
	public NetworkException()
	{
		super();
	}

	/**
	 * @param throwable
	 */
	public NetworkException(final Throwable throwable)
	{
		// Wraps the SocketException raised after abort(), keeping it as the cause.
		super(throwable);
	}
}
