/*
 * Holds one lesson row of the day view as public fields that the constructor copies one to one,
 * together with a final reference to the HomeworkDayFragment that created it. The homework details
 * chapter, page and remark are not constructor parameters; they start as empty strings and are set
 * separately.
 */
package alsavia.huiswerk.lib;

/**
 * One lesson hour of the day view (HomeworkDayFragment): times, subject, one-off change, homework
 * state and teacher contact. date is year*10000 + zero-based month*100 + day; month is one-based.
 */
class LessonItem {
	/**
	 * Fixed at construction, so the fragment stays reachable for as long as the item is held.
	 */
	final HomeworkDayFragment owner;
	public boolean hasLesson;
	public boolean isChange;
	public boolean isVacation;
	public String vacationName;
	public int hour;
	public int startTime;
	public int endTime;
	public String subjectCode;
	public String subjectName;
	public String room;
	public int subjectId;
	/**
	 * Packs a zero-based month while the month field is one-based: 5 January 2025 gives date
	 * 20250005 and month 1.
	 */
	public int date;
	public int changeId;
	public boolean done;
	public boolean hasTest;
	public boolean hasHomework;
	public int homeworkId;
	public int color;
	public String teacher;
	public String teacherPhone;
	public String teacherEmail;
	public boolean cancelled;
	public int dayOfMonth;
	public int dayOfWeek;
	public int month;
	public boolean hasPhoto;
	/**
	 * Defaults to empty, not null, like page and remark.
	 */
	public String chapter = "";
	public String page = "";
	public String remark = "";

	LessonItem(HomeworkDayFragment owner, boolean hasLesson, boolean isChange, boolean isVacation, String vacationName, int hour,
			int startTime, int endTime, String subjectCode, String subjectName, String room, int subjectId, int date, int changeId,
			boolean done, boolean hasTest, boolean hasHomework, int homeworkId, int color, String teacher, String teacherPhone,
			String teacherEmail, boolean cancelled, int dayOfMonth, int dayOfWeek, int month, boolean hasPhoto) {
		this.owner = owner;
		this.hasLesson = hasLesson;
		this.isChange = isChange;
		this.isVacation = isVacation;
		this.vacationName = vacationName;
		this.hour = hour;
		this.startTime = startTime;
		this.endTime = endTime;
		this.subjectCode = subjectCode;
		this.subjectName = subjectName;
		this.room = room;
		this.subjectId = subjectId;
		this.date = date;
		this.changeId = changeId;
		this.done = done;
		this.hasTest = hasTest;
		this.hasHomework = hasHomework;
		this.homeworkId = homeworkId;
		this.color = color;
		this.teacher = teacher;
		this.teacherPhone = teacherPhone;
		this.teacherEmail = teacherEmail;
		this.cancelled = cancelled;
		this.dayOfMonth = dayOfMonth;
		this.dayOfWeek = dayOfWeek;
		this.month = month;
		this.hasPhoto = hasPhoto;
	}
}
