package alsavia.huiswerk.lib;

/**
 * An id with the name a spinner shows through toString.
 */
class ListEntry {
	public long id;
	public String name;

	ListEntry(long id, String name) {
		this.id = id;
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
