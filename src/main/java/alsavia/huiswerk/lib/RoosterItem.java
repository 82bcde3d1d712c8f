/*
 * Spinner entry pairing a numeric id with a label; toString returns the label, which is what the
 * spinner shows.
 */
package alsavia.huiswerk.lib;

class RoosterItem  {
	RoosterItem (EditRooster activity, int id, String label) {
		this.activity = activity;
		this.id = id;
		this.label = label;
	}
	
	final EditRooster activity;
	
	public int id;
	public String label;
	public String toString() {
		return label;
	}	
}
