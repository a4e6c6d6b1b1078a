/*
 * Carries request parameters into sendRequest and the response (status, raw content, parsed JSON,
 * error message) back out. attachSession also reads and rewrites the content of the object passed
 * as params.
 */
package com.zenreria.weixintong.net;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 请求参数与响应数据。
 * 
 */
public final class ResponseData
{
	private String content;
	private String body;
	private JSONObject json;
	private String errorMessage;
	private int statusCode;
	/**
	 * Raw list of BasicNameValuePair read by sendRequest, to which attachSession adds a Hamc pair.
	 */
	private ArrayList params;
	/**
	 * State value for which the session is stored when attaching it.
	 */
	public static final int INTENT_STATE = 8;

	/**
	 * attachSession compares this with INTENT_STATE; markFinished sets it to 1.
	 */
	private int finished;
	private int cancelled;

	public JSONObject getJson()
	{
		return json;
	}

	public void setStatusCode(final int statusCode)
	{
		this.statusCode = statusCode;
	}

	public void setContent(String text)
	{
		content = text;
	}

	public void setParams(final ArrayList params)
	{
		this.params = params;
	}

	public void setJson(final JSONObject json)
	{
		this.json = json;
	}

	public String getContent()
	{
		return content;
	}

	public ArrayList getParams()
	{
		return params;
	}

	public void setErrorMessage(final String errorMessage)
	{
		this.errorMessage = errorMessage;
	}

	public int getFinished()
	{
		return finished;
	}

	public void markCancelled() {
		cancelled = 1;
	}

	public void markFinished() {
		finished = 1;
	}

	public int getStatusCode()
	{
		return statusCode;
	}

	public String getBody()
	{
		return body;
	}
}
