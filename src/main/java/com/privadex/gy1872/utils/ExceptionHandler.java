/*
 * Process-wide crash hook kept as a single instance. init points the log at crash.log in the app's
 * files directory, then installs this object as the default uncaught-exception handler while
 * keeping the previous one. uncaughtException appends a timestamped stack trace and then hands the
 * crash on.
 */
package com.privadex.gy1872.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** 把崩溃的堆栈追加到 files/crash.log，再交给原来的处理器 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {

	private static final ExceptionHandler INSTANCE = new ExceptionHandler();
	private Thread.UncaughtExceptionHandler defaultHandler;
	private File logFile;

	public static ExceptionHandler getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
		logFile = new File(context.getFilesDir(), "crash.log");
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// Without this check, a second init would make this object its own defaultHandler and loop
		// forever on a crash.
		if (current != this) {
			defaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Append mode keeps earlier crashes; init must have run first so logFile is set.
		try (PrintWriter out = new PrintWriter(new FileWriter(logFile, true))) {
			out.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date())
					+ " " + thread.getName());
			ex.printStackTrace(out);
		} catch (IOException e) {
			Log.e("ExceptionHandler", "crash log not written", e);
		}
		// With no previous handler, the crash ends here after logging.
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
