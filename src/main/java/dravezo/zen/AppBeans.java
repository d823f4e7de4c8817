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
		int dotIndex = 0;
		int major = 0;
		int mid = 0;
		// With no dot the whole string is taken as the minor part and the major is assumed equal
		// to mj.
		dotIndex = evs.indexOf('.');
		if (dotIndex < 0) {
			dotIndex = 0;
			major = mj;
		} else {
			try {
				major = Integer.parseInt(evs.substring(0, dotIndex));
			} catch (Exception ex) {
				major = mj;
			}
		}
		mid = evs.indexOf('b');
		int minor;
		if (mid < 0) {
			try {
				minor = Integer.parseInt(evs.substring(dotIndex + 1));
				mid = 0;
				// With no build part, a matching major.minor takes the build as dj, which the
				// final test then treats as not older.
				if (major == mj && minor == mi) mid = dj;
			} catch (Exception ex) {
				minor = 0;
				mid = 0;
			}
		} else {
			try {
				minor = Integer.parseInt(evs.substring(dotIndex + 1, mid));
				mid = Integer.parseInt(evs.substring(mid + 1));
			} catch (Exception ex) {
				minor = 0;
				mid = 0;
			}
		}

		// Compare the evs with the current version.
		if (major > mj || (major == mj && (minor > mi || (minor == mi && mid >= dj)))) return new Boolean(false);
		else return new Boolean(true);
	} // includeEOLs
} // AppBeans
