/*
 * Input filter that accepts only the characters 1 to 4; an insertion with any other character,
 * such as 5 or 0, is thrown away whole by returning the empty string.
 */
package alsavia.huiswerk.lib;

import android.text.InputFilter;
import android.text.Spanned;

class QuarterDigitFilter implements InputFilter {

	QuarterDigitFilter (EditRooster activity) {
		this.activity = activity;
	}
	
	final EditRooster activity;
	
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

		for (int i = start; i < end; i++) { 
			if ((source.charAt(i) != '1') &&
					(source.charAt(i) != '2') &&
					(source.charAt(i) != '3') &&
					(source.charAt(i) != '4')) { 
				return ""; 
			} 
		} 

		return null; 
	}	
}
