/*
 * Keeps one static IHttpCall shared by all callers; each setIcall call replaces the previous
 * callback.
 */
package com.ixvolin.captain.abaseShelf.http;

import android.os.Handler;

import com.ixvolin.captain.abaseShelf.interfac.IHttpCall;

/***
 * callback 回调
 * 
 * 
 * 
 */
public class OkRequest {

	protected static IHttpCall icall = null;
	private static Handler handler = new Handler();

	public static void setIcall(IHttpCall icall) {
		OkRequest.icall = icall;
	}

}
