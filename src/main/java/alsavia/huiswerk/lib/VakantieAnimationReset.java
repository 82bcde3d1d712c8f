/*
 * Clears VakantieList.initialized, so VakantieCursorAdapter stops starting staggered row
 * animations afterwards.
 */
package alsavia.huiswerk.lib;

class VakantieAnimationReset implements Runnable {

	private final VakantieList vakantieList;

	VakantieAnimationReset(VakantieList vakantieList) {
		this.vakantieList = vakantieList;
	}

	@Override
	public void run() {

		VakantieList.initialized = false;

	}
}
