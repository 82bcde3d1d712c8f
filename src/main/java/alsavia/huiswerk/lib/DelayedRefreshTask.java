/*
 * When run, it only clears the static RoosterWijzigingen.flagSet; the stored changes reference is
 * never read.
 */
package alsavia.huiswerk.lib;

class DelayedRefreshTask implements Runnable {
    final RoosterWijzigingen changes;

    DelayedRefreshTask(RoosterWijzigingen changes) {
        this.changes = changes;
    }

    public void run() {
        RoosterWijzigingen.flagSet = false;
    }
}
