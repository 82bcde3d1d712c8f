package alsavia.huiswerk.lib;

/**
 * A device calendar as listed by HomeworkDbHelper.getAllCalendars: its _id as text, its display
 * name and the account it belongs to ("local" for local calendars).
 */
class CalendarEntry {
	public String key;
	public String displayName;
	public String accountName;

	CalendarEntry(String key, String displayName, String accountName) {
		this.key = key;
		this.displayName = displayName;
		this.accountName = accountName;
	}
}
