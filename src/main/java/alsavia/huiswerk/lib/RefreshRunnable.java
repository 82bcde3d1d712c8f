/*
 * Runnable that redraws the owning week fragment by calling its refreshWeek.
 */
package alsavia.huiswerk.lib;

class RefreshRunnable implements Runnable {
  final HuisWerkWeekFragment owner;

  RefreshRunnable(HuisWerkWeekFragment hww) {
    owner = hww;
  }

  @Override
  public void run() {
    owner.refreshWeek();
  }

}
