package alsavia.huiswerk.lib;

/**
 * One cell of EditRoosterWeek's week grid: a lesson hour of a timetable day, with its times,
 * the subject's short name (title), the room (subject), the subject id, colour and roosterles id.
 */
class RoosterCell {
	final EditRoosterWeek owner;
	public boolean hasLesson;
	public int day;
	public int hour;
	public int startTime;
	public int endTime;
	public String title;
	public String subject;
	public int subjectId;
	public int color;
	public long id;

	RoosterCell(EditRoosterWeek owner, boolean hasLesson, int day, int hour, int startTime, int endTime, String title,
			String subject, int subjectId, int color, long id) {
		this.owner = owner;
		this.hasLesson = hasLesson;
		this.day = day;
		this.hour = hour;
		this.startTime = startTime;
		this.endTime = endTime;
		this.title = title;
		this.subject = subject;
		this.subjectId = subjectId;
		this.color = color;
		this.id = id;
	}
}
