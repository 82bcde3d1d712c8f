package alsavia.huiswerk.lib;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Digit-only input filter for the silent-mode settings that also stops a lone '0' from being typed
 * into an empty silentBreakEditText, so the value cannot start with 0.
 */
class StilDigitsNoLeadingZeroFilter implements InputFilter {
	final InstellingenStil	stil;
	
	StilDigitsNoLeadingZeroFilter(final InstellingenStil stil) {
		this.stil = stil;
	}

	@Override
    public CharSequence filter(CharSequence source, int start, int end,
            Spanned dest, int dstart, int dend) {

        for (int i = start; i < end; i++) {
        	// Reads the static silentBreakEditText rather than dest. A single '0' typed into that
        	// empty field is dropped, so typing "05" leaves "5".
        	if ((InstellingenStil.silentBreakEditText.getText().toString().length() == 0) && (start == 0) && (end == 1) && (source.charAt(start) == '0'))
        		return("");
        	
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
                // Any non-digit in the inserted range drops the whole insertion, the same as the
                // plain digit filter.
                return("");
            }
        }

        // null accepts the insertion unchanged.
        return(null);
    }
}
