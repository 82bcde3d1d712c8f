package alsavia.huiswerk.lib;

/**
 * Sets the public initialized flag of Vakken to false so the row animation is not started again
 */
class VakAnimationReset implements Runnable {
	
	private final Vakken vakken;
	
	VakAnimationReset(Vakken vakken) {
		this.vakken = vakken;
	}

	@Override
	public void run() {
		// Static flag, so this affects every Vakken list, not only this instance.
		Vakken.initialized = false;	
	}
}
