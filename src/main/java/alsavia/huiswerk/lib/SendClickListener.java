package alsavia.huiswerk.lib;

import android.content.Intent;
import android.view.View;

// Clicklistener for send button: shares the timetable of the coming 14 days and all homework as text
class SendClickListener implements View.OnClickListener {
	final BackupRestore owner;

	SendClickListener(BackupRestore bRest) {
		owner = bRest;
	}

	@Override
	public void onClick(View v) {
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/*");
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, "HomeWork " + owner.getString(R.string.rooster_name));
		sendIntent.putExtra(Intent.EXTRA_TEXT, owner.buildTimetableText() + owner.buildHomeworkText());
		owner.startActivity(Intent.createChooser(sendIntent, ""));
	}
}
