/*
 * Input filter that accepts only the characters 1 and 2; an insertion holding any other character,
 * 0 included, is dropped whole by returning the empty string.
 */
package alsavia.huiswerk.lib;

import android.text.InputFilter;
import android.text.Spanned;

class MonthFirstDigitFilter implements InputFilter {

	MonthFirstDigitFilter (EditRooster activity) {
		this.activity = activity;
	}
	
	final EditRooster activity;
	
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

		for (int i = start; i < end; i++) { 
			if ((source.charAt(i) != '1') &&
					(source.charAt(i) != '2')) { 
				return ""; 
			} 
		} 

		return null; 
	}	
}
