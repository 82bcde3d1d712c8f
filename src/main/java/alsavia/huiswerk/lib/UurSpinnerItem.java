package alsavia.huiswerk.lib;

/**
 * Wrapper class for adding a id to a spinner view
 *
 */
class UurSpinnerItem
{
	final EditRoosterUur owner;
	public long itemId;
	public String label;

    /**
     * Constructor
     *
     * @param owner the activity that owns this item
     */
	UurSpinnerItem(EditRoosterUur owner, long i, String l)
	{
		this.owner = owner;
		this.itemId = i;
		this.label = l;
	}
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		// The spinner shows toString, so label is the visible text. itemId travels with the item
		// unseen.
		return label;
	}
}
