package com.obdatix.android.Utilities;

import android.content.Context;
import android.util.Log;

/**
 * Logs an uncaught exception, then hands it on to the handler it replaced.
 */
public class UnCaughtException implements Thread.UncaughtExceptionHandler {

	private Context context;
	private Thread.UncaughtExceptionHandler previousHandler;

	public UnCaughtException(Context ctx) {
		context = ctx;
		previousHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	@Override
	public void uncaughtException(Thread t, Throwable e) {
		Log.e("UnCaughtException", "in " + context.getClass().getSimpleName() + " on " + t.getName(), e);
		if (previousHandler != null)
			previousHandler.uncaughtException(t, e);
	}
}
