package alsavia.huiswerk.lib;

import android.app.Activity;
import android.util.Log;

/**
 * For debugging
 * This class logs all uncaught exceptions
 */
class ExceptionLogger implements Thread.UncaughtExceptionHandler {

	private final Activity vakken;
	private final Thread.UncaughtExceptionHandler previousHandler;

	ExceptionLogger(Activity vakken) {
		this.vakken = vakken;
		Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		this.previousHandler = previous instanceof ExceptionLogger ? ((ExceptionLogger) previous).previousHandler : previous;
	}

	// log the exception
	@Override
	public void uncaughtException(Thread t, Throwable e) {
		// Logs the throwable with its stack trace, then passes it on to the previous default handler.
		Log.e("HomeWork App", "Uncaught exception is: ", e);
		if (previousHandler != null) {
			previousHandler.uncaughtException(t, e);
		}
	}
}
