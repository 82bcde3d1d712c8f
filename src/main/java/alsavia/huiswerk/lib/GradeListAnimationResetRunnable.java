/*
 * Clears CijferList's static shouldAnimate flag, so later getView calls draw rows without the
 * slide-in animation.
 */
package alsavia.huiswerk.lib;

class GradeListAnimationResetRunnable implements Runnable {
	final CijferList list;
	
	GradeListAnimationResetRunnable(CijferList cl) {
		list = cl;
	}

	public void run() {
		CijferList.shouldAnimate = false;
	}
}
