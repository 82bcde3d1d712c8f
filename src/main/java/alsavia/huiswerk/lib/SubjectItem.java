package alsavia.huiswerk.lib;

/**
 * A subject in a spinner: its id, the name shown and its colour. Ids of 0 or less mark the
 * "choose" (-1) and "add" (-2) entries.
 */
class SubjectItem {
	public long id;
	public String name;
	public int color;

	SubjectItem(long id, String name, int color) {
		this.id = id;
		this.name = name;
		this.color = color;
	}

	@Override
	public String toString() {
		return name;
	}
}
