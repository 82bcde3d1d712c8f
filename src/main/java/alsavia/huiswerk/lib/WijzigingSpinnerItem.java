package alsavia.huiswerk.lib;

/**
 * Wrapper class for the id and label used for the sceen spinners
 *
 */
class WijzigingSpinnerItem
{
	final EditRoosterWijzigingen owner;
	public int rowId;
	public String label;

    /**
     * Constructor
     *
     * @param owner the activity that owns this item
     */
    WijzigingSpinnerItem(EditRoosterWijzigingen owner, int i, String l)
	{
		this.owner = owner;
		this.rowId = i;
		this.label = l;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		// The spinner displays toString, so only label is visible. rowId travels with the item.
		return label;
	}
}
