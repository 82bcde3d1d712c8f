package alsavia.huiswerk.lib;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Opens the tapped timetable change for editing.
 */
class AddClickListener implements View.OnClickListener {
    final RoosterWijzigingen changes;

    AddClickListener(RoosterWijzigingen changes) {
        this.changes = changes;
    }

    @Override
    public void onClick(View v) {
        // RoosterChangesAdapter sets the row tag to the row id as an Integer.
        Intent intent = new Intent(changes, EditRoosterWijzigingen.class);
        Bundle b = new Bundle();
        b.putInt("_id", (Integer) v.getTag());
        intent.putExtras(b);
        changes.startActivity(intent);
    }
}
