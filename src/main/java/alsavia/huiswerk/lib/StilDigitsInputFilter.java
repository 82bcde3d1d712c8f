package alsavia.huiswerk.lib;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filter for the silent-mode settings that lets an insertion through only if all inserted
 * characters are the digits 0 to 9.
 */
class StilDigitsInputFilter implements InputFilter {
	final InstellingenStil	stil;
	
	StilDigitsInputFilter(final InstellingenStil stil) {
		this.stil = stil;
	}

	@Override
    public CharSequence filter(CharSequence source, int start, int end,
            Spanned dest, int dstart, int dend) {

        // Only the inserted range of source is checked; existing text in dest is left alone.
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
                // Returning "" drops the whole insertion: "3x" inserts nothing, while "30" is
                // kept.
                return("");
            }
        }

        // null keeps the inserted text as typed.
        return(null);
    }
}
