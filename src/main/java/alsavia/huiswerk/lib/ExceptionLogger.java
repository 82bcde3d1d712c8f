package alsavia.huiswerk.lib;

import android.app.Activity;
import android.util.Log;

/**
 * For debugging
 * This class logs all uncaught exceptions
 */
class ExceptionLogger implements Thread.UncaughtExceptionHandler {

	private final Activity vakken;

	ExceptionLogger(Activity vakken) {
		this.vakken = vakken;
	}

	// log the exception
	@Override
	public void uncaughtException(Thread t, Throwable e) {
		// Only logs the throwable with its stack trace; it is not rethrown or passed on.
		Log.e("HomeWork App", "Uncaught exception is: ", e);
	}
}
