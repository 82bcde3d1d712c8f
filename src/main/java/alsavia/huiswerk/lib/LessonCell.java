package alsavia.huiswerk.lib;

/**
 * One lesson hour of the timetable that BackupRestore writes out as text: the normal lesson or its
 * one-off change, with times, subject, room and teacher contact. The date is year*10000 +
 * zero-based month*100 + day.
 */
class LessonCell {
	final BackupRestore owner;
	public boolean hasLesson;
	public boolean modified;
	public boolean vacation;
	public int dayOfMonth;
	public int dayOfWeek;
	public int hour;
	public int begin;
	public int end;
	public String shortName;
	public String name;
	public String room;
	public int subjectId;
	public int date;
	public int roosterId;
	public boolean enabled;
	public boolean selected;
	public int state;
	public int color;
	public String teacher;
	public String phone;
	public String email;
	public boolean cancelled;

	LessonCell(BackupRestore owner, boolean hasLesson, boolean modified, boolean vacation, int dayOfMonth,
			int dayOfWeek, int hour, int begin, int end, String shortName, String name, String room, int subjectId,
			int date, int roosterId, boolean enabled, boolean selected, int state, int color, String teacher,
			String phone, String email, boolean cancelled) {
		this.owner = owner;
		this.hasLesson = hasLesson;
		this.modified = modified;
		this.vacation = vacation;
		this.dayOfMonth = dayOfMonth;
		this.dayOfWeek = dayOfWeek;
		this.hour = hour;
		this.begin = begin;
		this.end = end;
		this.shortName = shortName;
		this.name = name;
		this.room = room;
		this.subjectId = subjectId;
		this.date = date;
		this.roosterId = roosterId;
		this.enabled = enabled;
		this.selected = selected;
		this.state = state;
		this.color = color;
		this.teacher = teacher;
		this.phone = phone;
		this.email = email;
		this.cancelled = cancelled;
	}
}
