/*
 * Input filter that accepts only insertions made entirely of the digits 0 to 9; a paste such as
 * "12a" is refused whole by returning the empty string, while "120" passes unchanged.
 */
package alsavia.huiswerk.lib;

import android.text.InputFilter;
import android.text.Spanned;

class DigitOnlyFilter implements InputFilter {

	DigitOnlyFilter (EditRooster activity) {
		this.activity = activity;
	}
	
	final EditRooster activity;
	
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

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
				return ""; 
			} 
		} 

		// Null tells the EditText to keep the source as typed; an empty source range, as with a
		// deletion, skips the loop and reaches this line.
		return null; 
	}	
}
