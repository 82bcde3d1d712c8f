/*
 * Orders File objects newest first by lastModified, and equal times give 0. Arguments that are not
 * File objects throw ClassCastException.
 */
package alsavia.huiswerk.lib;

import java.io.File;
import java.util.Comparator;

class FileDateComparator implements Comparator<Object> {
	@Override
	public int compare(Object obj1, Object obj2) {
		int retval = 0;
		if (((File) obj1).lastModified() > ((File) obj2).lastModified())
			retval = -1;
		else if (((File) obj1).lastModified() < ((File) obj2).lastModified())
			retval = 1;
		return retval;
	}
}
