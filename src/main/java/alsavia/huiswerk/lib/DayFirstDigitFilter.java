/*
 * Input filter that lets through only the characters 1, 2 and 3; if any inserted character is
 * something else, the whole insertion is replaced with nothing.
 */
package alsavia.huiswerk.lib;

import android.text.InputFilter;
import android.text.Spanned;

class DayFirstDigitFilter implements InputFilter {

	DayFirstDigitFilter (EditRooster activity) {
		this.activity = activity;
	}
	
	final EditRooster activity;
	
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

		for (int i = start; i < end; i++) { 
			if ((source.charAt(i) != '1') &&
					(source.charAt(i) != '2') &&
					(source.charAt(i) != '3')) { 
				return ""; 
			} 
		} 

		// Null keeps the inserted text as typed; a deletion has an empty source range, skips the
		// loop and lands here.
		return null; 
	}	
}
