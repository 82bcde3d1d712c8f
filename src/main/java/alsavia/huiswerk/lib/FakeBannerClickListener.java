package alsavia.huiswerk.lib;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Click on the "buy pro" banner of the homework list: in the free package it opens the store page
 * of the pro version, as the pro page's buy button and the banner of BackupRestore do.
 */
class FakeBannerClickListener implements View.OnClickListener {
  final HomeworkListFragment2 owner;

  FakeBannerClickListener(HomeworkListFragment2 hl) {
    owner = hl;
  }

  @Override
  public void onClick(View v) {
    if (HomeWorkUtils.isNotProPackage(v.getContext())) {
      v.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(owner.getString(ResourceIds.marketpro))));
    }
  }
}
