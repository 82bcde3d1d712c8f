package alsavia.huiswerk.lib;

import android.appwidget.AppWidgetProvider;

/**
 * One lesson hour of a day in the timetable widgets (4x1, 4x2, 4x4): times, subject, room, whether
 * it comes from a one-off change (fromPeriod), homework state, colour and cancellation.
 */
class LessonSlot {
	final AppWidgetProvider owner;
	public boolean active;
	public boolean fromPeriod;
	public int hour;
	public int begin;
	public int einde;
	public String subject;
	public String room;
	public boolean homeworkDone;
	public boolean hasTest;
	public int color;
	public long subjectId;
	public boolean cancelled;

	LessonSlot(AppWidgetProvider owner, boolean active, boolean fromPeriod, int hour, int begin, int einde, String subject,
			String room, boolean homeworkDone, boolean hasTest, int color, long subjectId, boolean cancelled) {
		this.owner = owner;
		this.active = active;
		this.fromPeriod = fromPeriod;
		this.hour = hour;
		this.begin = begin;
		this.einde = einde;
		this.subject = subject;
		this.room = room;
		this.homeworkDone = homeworkDone;
		this.hasTest = hasTest;
		this.color = color;
		this.subjectId = subjectId;
		this.cancelled = cancelled;
	}
}
