/*
 * Holds one week-grid cell as plain public fields that the constructor copies one to one from its
 * 24 parameters. The three homework strings are not parameters: they start as empty strings and
 * are set separately.
 */
package alsavia.huiswerk.lib;

/**
 * One cell of the week grid (HomeWorkUtils.buildWeekGrid/fillWeekGrid): a lesson hour on a day,
 * with its times, subject, one-off change, homework state and teacher contact. Dates are
 * year*10000 + zero-based month*100 + day; month here is one-based for display.
 */
class HuisWerkLesson {
	public boolean hasLesson;
	public boolean changed;
	public boolean holiday;
	public String holidayText;
	/**
	 * One-based, unlike the month packed into date: for 3 March 2024, month is 3 while date is
	 * 2024*10000 + 2*100 + 3 = 20240203.
	 */
	public int month;
	public int dayOfMonth;
	public int dayOfWeek;
	public int hour;
	public int startTime;
	public int endTime;
	public String subjectShort;
	public String subjectName;
	public String room;
	public int subjectId;
	public int date;
	public int changeId;
	public boolean done;
	public boolean test;
	public int homeworkId;
	public int color;
	public String teacher;
	public String phone;
	public String email;
	public boolean cancelled;
	/**
	 * Empty rather than null until set, so string operations also work on a cell without homework.
	 */
	public String homeworkText = "";
	public String homeworkChapter = "";
	public String homeworkPage = "";

	HuisWerkLesson(boolean hasLesson, boolean changed, boolean holiday, String holidayText, int month, int dayOfMonth,
			int dayOfWeek, int hour, int startTime, int endTime, String subjectShort, String subjectName, String room,
			int subjectId, int date, int changeId, boolean done, boolean test, int homeworkId, int color, String teacher,
			String phone, String email, boolean cancelled) {
		this.hasLesson = hasLesson;
		this.changed = changed;
		this.holiday = holiday;
		this.holidayText = holidayText;
		this.month = month;
		this.dayOfMonth = dayOfMonth;
		this.dayOfWeek = dayOfWeek;
		this.hour = hour;
		this.startTime = startTime;
		this.endTime = endTime;
		this.subjectShort = subjectShort;
		this.subjectName = subjectName;
		this.room = room;
		this.subjectId = subjectId;
		this.date = date;
		this.changeId = changeId;
		this.done = done;
		this.test = test;
		this.homeworkId = homeworkId;
		this.color = color;
		this.teacher = teacher;
		this.phone = phone;
		this.email = email;
		this.cancelled = cancelled;
	}
}
