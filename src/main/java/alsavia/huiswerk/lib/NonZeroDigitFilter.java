/*
 * Input filter that accepts only insertions made entirely of the digits 1 to 9, so a typed 0 or
 * letter is refused; a multi-character paste is kept or dropped whole, never trimmed.
 */
package alsavia.huiswerk.lib;

import android.text.InputFilter;
import android.text.Spanned;

class NonZeroDigitFilter implements InputFilter {

	
	NonZeroDigitFilter (EditRooster activity) {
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
					(source.charAt(i) != '9')) { 
				return ""; 
			} 
		} 

		// Null keeps the source as typed; deletions, with an empty source range, skip the loop and
		// land here.
		return null; 
	}	
}
