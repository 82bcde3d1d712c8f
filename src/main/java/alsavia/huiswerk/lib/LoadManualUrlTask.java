/*
 * Runnable that picks which bundled manual page the Handleiding activity's web view loads, based
 * on the land string resource and the package name.
 */
package alsavia.huiswerk.lib;

class LoadManualUrlTask implements Runnable {

    final Handleiding activity;

    LoadManualUrlTask(Handleiding parent) {
        this.activity = parent;
    }

    public void run() {
        String url;

        // select language dependent url
        url = "file:///android_asset/homework.html";
        // A land of russia, in any letter case, takes precedence. The homeworkit page is used only
        // when the package name contains .editouch and land is italy; every other case loads the
        // default homework page.
        if (activity.getString(ResourceIds.land).compareToIgnoreCase("russia") == 0) {
            url = "file:///android_asset/homeworkru.html";
        } else if (activity.getPackageName().contains(".editouch")) {
            if (activity.getString(ResourceIds.land).compareToIgnoreCase("italy") == 0) {
                url = "file:///android_asset/homeworkit.html";
            }
        }
        // load it
        activity.wv.loadUrl(url);
    }
}
