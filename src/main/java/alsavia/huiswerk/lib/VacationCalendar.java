/*
 * Keeps a static list of vacation ranges loaded from the database and answers date questions
 * against it. Dates are ints built as year*10000 + Calendar.MONTH*100 + day, so months are
 * zero-based: 5 March 2024 becomes 20240205. loadVacations must run before the queries, or they
 * see an empty list and find no vacation days.
 */
package alsavia.huiswerk.lib;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class VacationCalendar {
	private static List<VacationRange> vacations = new ArrayList<VacationRange>();
	private static boolean loaded = false;
	
	public static int countWorkdays(Calendar dStart, int lastHomeworkDate) {
		int workdays = 0;
		int dEnd;
		
		dEnd = ((dStart.get(Calendar.YEAR) * 10000) + (dStart.get(Calendar.MONTH) * 100) + (dStart.get(Calendar.DAY_OF_MONTH)));
		Calendar dCurrent = Calendar.getInstance();		
		
		// A date of 0 or less leaves dCurrent at the current time.
		if (lastHomeworkDate > 0) {
			int year = lastHomeworkDate / 10000;
			int month = (lastHomeworkDate % 10000) / 100;
			int day = lastHomeworkDate % 100;
			dCurrent.set(Calendar.YEAR, year);
			dCurrent.set(Calendar.MONTH, month);
			dCurrent.set(Calendar.DAY_OF_MONTH, day);
		} 
		
		// before() compares full timestamps, so the loop stops on dStart's day or just past it.
		// The check below counts that day only when it equals dEnd.
		while (dCurrent.before(dStart)) {
			long dayOfWeek = dCurrent.get(Calendar.DAY_OF_WEEK);

			if ((dayOfWeek!= Calendar.SATURDAY) && (dayOfWeek != Calendar.SUNDAY)) {
				// Only weekdays that fall inside a vacation range are counted.
				if (isVacationDay(dCurrent))
					workdays++ ;
			}
			dCurrent.add(Calendar.DAY_OF_MONTH, 1);
		}
		int tmp = ((dCurrent.get(Calendar.YEAR) * 10000) + (dCurrent.get(Calendar.MONTH) * 100) + (dCurrent.get(Calendar.DAY_OF_MONTH)));
		if (tmp == dEnd) {
			long dayOfWeek = dCurrent.get(Calendar.DAY_OF_WEEK);
			if ((dayOfWeek!= Calendar.SATURDAY) && (dayOfWeek != Calendar.SUNDAY)) {
				if (isVacationDay(dCurrent))
					workdays++ ;
			}
		}

		return workdays ;
	}

	public static int countWeekdayOccurrences(Calendar dStart, int lastHomeworkDate, int lastHomeworkDayOfWeek, int count) {
		int occurrence = 0;
		boolean okForAll;
		
		Calendar dCurrent = Calendar.getInstance();

		if (lastHomeworkDate > 0) {
			int year = lastHomeworkDate / 10000;
			int month = (lastHomeworkDate % 10000) / 100;
			int day = lastHomeworkDate % 100;
			dCurrent.set(Calendar.YEAR, year);
			dCurrent.set(Calendar.MONTH, month);
			dCurrent.set(Calendar.DAY_OF_MONTH, day);
		} 
		
		while (dCurrent.before(dStart)) {
			long dayOfWeek = dCurrent.get(Calendar.DAY_OF_WEEK);

			// A match needs this weekday and the following count-1 days all to be vacation days.
			// With count 1 the inner loop is skipped.
			if ((dayOfWeek==lastHomeworkDayOfWeek)  && isVacationDay(dCurrent)) {
				okForAll = true;
				for (int i = 2; i <= count; i++) {
					// The inner loop moves dCurrent forward, so the outer loop does not visit the
					// days it checked again.
					dCurrent.add(Calendar.DAY_OF_MONTH, 1);
					if (!isVacationDay(dCurrent)) {
						okForAll = false;
						break;
					}
				}
				if (okForAll)
					occurrence++;
			}
			dCurrent.add(Calendar.DAY_OF_MONTH, 1);
		}		

		return occurrence;
	}
	
	public static void loadVacations(HomeworkDbHelper db) {
		// The list is cleared first so a reload replaces the ranges instead of adding duplicates.
		vacations.clear();
		PeriodCursor2 vacationsCursor = db.getVacations();

		for (int i = 0; i < vacationsCursor.getCount(); i++) {
			vacationsCursor.moveToPosition(i);
			vacations.add(new VacationRange(vacationsCursor.getId(), vacationsCursor.getEndDate(), vacationsCursor.getName()));
		}
		vacationsCursor.close();
		loaded = true;
	}
	
	public static boolean isLoaded() {
		return loaded;
	}
	
	public static boolean isVacationDay(Calendar dCurrent) {
		int datum;
		int firstPart;
		
		firstPart = (dCurrent.get(Calendar.YEAR) * 10000) + (dCurrent.get(Calendar.MONTH) * 100);
		datum = firstPart + dCurrent.get(Calendar.DAY_OF_MONTH);
		
		for (VacationRange range : vacations) {
			if (datum >= range.begin) {
				// A range whose end is 0 or less matches only its begin day. Otherwise it matches
				// begin through end inclusive, e.g. 20240205 to 20240209.
				if ((range.end > 0) && (datum <= range.end)) {
					return true;
				} else if (datum == range.begin) {
					return true;
				}
			}
		}

		return false;
	}
	
	public static String getVacationName(Calendar dCurrent) {
		int datum;
		int firstPart;
		
		firstPart = (dCurrent.get(Calendar.YEAR) * 10000) + (dCurrent.get(Calendar.MONTH) * 100);
		datum = firstPart + dCurrent.get(Calendar.DAY_OF_MONTH);
		
		// The first range in list order that holds the date gives the name. If none does, the
		// result is "".
		for (VacationRange range : vacations) {
			if (datum >= range.begin) {
				if ((range.end > 0) && (datum <= range.end)) {
					return range.name;
				} else if (datum == range.begin) {
					return range.name;
				}
			}
		}

		return "";
	}
}
