package alsavia.huiswerk.lib;

import android.content.Intent;
import android.view.View;

/**
 * Click on the "buy pro" banner of the homework list: in the free package it opens the settings
 * at the buy-pro screen, as the banner of BackupRestore does.
 */
class FakeBannerClickListener implements View.OnClickListener {
  final HomeworkListFragment2 owner;

  FakeBannerClickListener(HomeworkListFragment2 hl) {
    owner = hl;
  }

  @Override
  public void onClick(View v) {
    if (HomeWorkUtils.isNotProPackage(v.getContext())) {
      Intent settingsActivity = new Intent(v.getContext(), Instellingen.class);
      settingsActivity.putExtra("section", "aanmaken");
      settingsActivity.putExtra("screen", "buypro");
      v.getContext().startActivity(settingsActivity);
    }
  }
}
