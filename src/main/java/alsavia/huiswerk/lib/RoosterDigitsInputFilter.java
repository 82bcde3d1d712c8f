/*
 * Input filter for the schedule settings that accepts an insertion only when every inserted
 * character is a digit from 0 to 9.
 */
package alsavia.huiswerk.lib;

import android.text.InputFilter;
import android.text.Spanned;

class RoosterDigitsInputFilter implements InputFilter {
	final InstellingenRooster	rooster;
	
	RoosterDigitsInputFilter(final InstellingenRooster rooster) {
		this.rooster = rooster;
	}

	@Override
    public CharSequence filter(CharSequence source, int start, int end,
            Spanned dest, int dstart, int dend) {

        // Checks each character in source from start up to end; the existing text in dest is not
        // examined.
        for (int i = start; i < end; i++) {
            if ((source.charAt(i) != '1') &&
            	(source.charAt(i) != '2') &&
            	(source.charAt(i) != '3') &&
            	(source.charAt(i) != '4') &&
            	(source.charAt(i) != '5') &&
            	(source.charAt(i) != '6') &&
            	(source.charAt(i) != '7') &&
            	(source.charAt(i) != '8') &&
            	(source.charAt(i) != '9') &&
            	(source.charAt(i) != '0')) {                
                // One non-digit rejects the whole insertion: pasting "12a" inserts nothing, while
                // "12" goes in.
                return("");
            }
        }

        // null tells the framework to keep the inserted text unchanged.
        return(null);
    }
}
