package alsavia.huiswerk.lib;

/**
 * One vacation row: begin and end date as year*10000 + zero-based month*100 + day; an end of 0
 * means a single day.
 */
class VacationRange {
	public int begin;
	public int end;
	public String name;

	VacationRange(int begin, int end, String name) {
		this.begin = begin;
		this.end = end;
		this.name = name;
	}
}
