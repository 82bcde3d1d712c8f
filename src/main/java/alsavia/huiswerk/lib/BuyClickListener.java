package alsavia.huiswerk.lib;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Buy button of the pro page: opens the store page of the pro version (string marketpro).
 */
class BuyClickListener implements View.OnClickListener {
  final ProFragment owner;

  BuyClickListener(ProFragment pf) {
    owner = pf;
  }

  @Override
  public void onClick(View v) {
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(owner.getString(ResourceIds.marketpro)));
    owner.startActivity(intent);
  }
}
