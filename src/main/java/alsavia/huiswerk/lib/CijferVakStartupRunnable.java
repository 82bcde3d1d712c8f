/*
 * Stops the grade rows from animating by clearing CijferVakList's static mAnimated flag.
 */
package alsavia.huiswerk.lib;

class CijferVakStartupRunnable implements Runnable {
	final CijferVakList list;

	CijferVakStartupRunnable(CijferVakList cl) {
		list = cl;
	}

	public void run() {
		CijferVakList.mAnimated = false;
	}
}
