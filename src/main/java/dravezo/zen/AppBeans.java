package dravezo.zen;

/**
 *	Base class for application beans, with static version checks.
 */
public abstract class AppBeans
{
	/**
	 * Returns false unconditionally; the four-argument overload does the version comparison.
	 */
	protected static Boolean
	includeEOLs()
	{
		return new Boolean(false);
	} // includeEOLs

	/**
	 *	Parse <i>evs</i> as "major.minor" or "major.minor b build" and
	 *	compare it with the version <i>mj</i>.<i>mi</i> build <i>dj</i>.
	 */
	protected static Boolean
	includeEOLs(String evs, int mj, int mi, int dj)
	{
		// Process the evs.
		int first = 0;
		int last = 0;
		int mid = 0;
		// With no dot the whole string is taken as the minor part and the major is assumed equal
		// to mj.
		first = evs.indexOf('.');
		if (first < 0) {
			first = 0;
			last = mj;
		} else {
			try {
				last = Integer.parseInt(evs.substring(0, first));
			} catch (Exception ex) {
				last = mj;
			}
		}
		mid = evs.indexOf('b');
		int sec;
		if (mid < 0) {
			try {
				sec = Integer.parseInt(evs.substring(first + 1));
				mid = 0;
				// With no build part, a matching major.minor takes the build as dj, which the
				// final test then treats as not older.
				if (last == mj && sec == mi) mid = dj;
			} catch (Exception ex) {
				sec = 0;
				mid = 0;
			}
		} else {
			try {
				sec = Integer.parseInt(evs.substring(first + 1, mid));
				mid = Integer.parseInt(evs.substring(mid + 1));
			} catch (Exception ex) {
				sec = 0;
				mid = 0;
			}
		}

		// Compare the evs with the current version.
		if (last > mj || (last == mj && (sec > mi || (sec == mi && mid >= dj)))) return new Boolean(false);
		else return new Boolean(true);
	} // includeEOLs
} // AppBeans
