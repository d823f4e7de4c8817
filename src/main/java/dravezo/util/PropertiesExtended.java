package dravezo.util;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * Extended properties class:
 * 	Forces case insensitive keys
 * 	Keeps keys in added order
 * 
 */
public class PropertiesExtended extends Properties
{
	/**
	 * Maps each lower-cased key to the case of the last key put under it. All lookups go through
	 * this map, so "Foo" and "foo" name the same entry.
	 */
	protected Hashtable _fKeyTranslator;			// Force case insensitive keys
	/**
	 * Keys in insertion order. A replaced key keeps the slot of the key it replaces, and
	 * propertyNames enumerates from this list.
	 */
	protected Vector _fKeyOrder;					// Keep keys in added order
	
	public PropertiesExtended() {
		this(null);
	}
	public PropertiesExtended(Properties defaults, Properties forceValues) 
	{
		// Fields are still null while super() runs. The helper methods check for null, so they
		// fall back to plain behavior if they are called during that time.
		super(defaults);
		_fKeyTranslator = new Hashtable();
		_fKeyOrder = new Vector();
		if (forceValues != null)
			add(false, forceValues, true);			// false: don't remove existing
		// Defaults are wrapped so that lookups which fall through to them are also
		// case-insensitive. The original defaults object is not used directly after this.
		if (defaults != null)
			this.defaults = new PropertiesExtended(null,defaults);
	}
	public PropertiesExtended(Properties defaults) {
		this(defaults, null);
	}
	public String getProperty(String key, String defaultValue)
	{	// Get the actual form of the key
		Object target = actualKey(key);
		return ((target==null) ? super.getProperty(key, defaultValue) : super.getProperty((String)target, defaultValue));
	}
	public String getProperty(String key)
	{	// Get the actual form of the key
		Object target = actualKey(key);
		return ((target==null) ? super.getProperty(key) : super.getProperty((String)target));
	}
	public Object get(Object key)
	{	// Get the actual form of the key
		Object target = actualKey(key);
		return ((target==null) ? super.get(key) : super.get(target));
	}	
	/**
	 * With keepOrderSlot set, the key stays in the order list so that put can overwrite its slot in
	 * place. Every other caller must pass false.
	 */
	protected synchronized Object remove(Object key, boolean keepOrderSlot)
	{	// Remove everything
		Object target = key;
		if (_fKeyTranslator != null)
			target = _fKeyTranslator.remove(translatedKey(key));
		if (!keepOrderSlot) {
			// Remove from order list -- if it is there
			if (_fKeyOrder != null && target != null)
				_fKeyOrder.removeElement(target);
		}
		return (target==null ? super.remove(key) : super.remove(target)); 
	}
	public Object remove(Object key)
	{	// Need to remove everything
		return remove(key, false);
	}	
	public synchronized Object put(Object key, Object value)
	{	// In addition to base behavior, also create case-insensitive hash entry
		// This must be read before the remove, because the remove deletes the translator entry
		// that records the old casing.
		Object originalKey = actualKey(key);
		Object original = remove(key, true);
		
		// Hash the key
		if (_fKeyTranslator != null)
			_fKeyTranslator.put(translatedKey(key),key);
		// Maintain order
		if (_fKeyOrder != null) {
			// A replaced key takes over the old key's position. For example, putting "FOO" after
			// "foo" keeps the same index, and only the new casing is stored there.
			if (original == null)
				_fKeyOrder.addElement(key);
			else
				_fKeyOrder.setElementAt(key, _fKeyOrder.indexOf(originalKey));
		}
		// Set new value
		super.put(key, value);
		return original;
	}
	public synchronized void clear()
	{	// Remove everything
		super.clear();
		if (_fKeyTranslator != null)
			_fKeyTranslator.clear();
		if (_fKeyOrder != null)
			_fKeyOrder.removeAllElements();
	}
	/**
	 * Only keys put directly on this object are listed here. Keys that exist only in the defaults
	 * are not enumerated.
	 */
	public Enumeration propertyNames()
	{	// Return list in ordered fashion
		return (_fKeyOrder == null ? super.propertyNames() : _fKeyOrder.elements());
	}
	public void list(PrintStream out)
	{
		list(out,"-- listing properties --",40);
	}
	public void list(PrintWriter out)
	{
		list(out,"-- listing properties --",40);
	}
	public void list(PrintStream out, String header, int maxWidth)
	{	// Write out lines
		String key, val, ellipsis;
		Enumeration keys = propertyNames();
		
		out.println(header);
		ellipsis = "...";
		while (keys.hasMoreElements())
		{	// Write out the next key
			key = (String)keys.nextElement();
			val = getProperty(key);
			// Values longer than maxWidth are cut to maxWidth total, ellipsis included. With 40, a
			// 50-character value prints 37 characters plus "...". A maxWidth of 3 or less disables
			// truncation.
			if (maxWidth < val.length() && maxWidth > ellipsis.length())
				val = val.substring(0,maxWidth - ellipsis.length())+ellipsis;
			out.println(key+"="+val);
		}
	}
	public void list(PrintWriter out, String header, int maxWidth)
	{	// Write out lines
		String key, val, ellipsis;
		Enumeration keys = propertyNames();
		
		out.println(header);
		ellipsis = "...";
		while (keys.hasMoreElements())
		{	// Write out the next key
			key = (String)keys.nextElement();
			val = getProperty(key);
			if (maxWidth < val.length() && maxWidth > ellipsis.length())
				val = val.substring(0,maxWidth - ellipsis.length())+ellipsis;
			out.println(key+"="+val);
		}
	}
	/**
	 * Returns null when the key was never put. Callers then fall back to the key as given.
	 */
	public Object actualKey(Object lowerKey)
	{	// Returns case sensitive key version. If null returned,
		// key was not used
		return (_fKeyTranslator == null ? translatedKey(lowerKey) : _fKeyTranslator.get(translatedKey(lowerKey)));
	}
	public Object translatedKey(Object key)
	{	// Returns key force to lower case (if forcing lower case)
		return (_fKeyTranslator == null ? key : ((String)key).toLowerCase());
	}
	public Properties add(boolean removeOriginal, Properties source, boolean overWrite)
	{	// Add specified properties to this existing properties object
		return Add(this, removeOriginal, source, overWrite);
	}
	public Properties add(Properties source, boolean overWrite)
	{	// Add specified properties to this existing properties object
		return add(false,source,overWrite);
	}
	public Properties copy(Properties source)
	{	// Copy properties, overwriting existing values
		return add(true,source,true);
	}
	public static Properties Add(Properties dest, boolean removeOriginal, Properties source, boolean overWrite)
	{	// Add all keys from one properties object into another
		Enumeration keys;
		Object key;
		
		if (dest == null || source == null)				// Object to copy from
			return dest;
		// Copying onto itself returns early. Otherwise removeOriginal would clear the source
		// before it is read.
		if (dest == source)								// No cloning necessary
			return dest;
		if (removeOriginal)								// Remove everything from destination
			dest.clear();
		
		keys = source.propertyNames();
		while(keys.hasMoreElements())
		{	// Copy the next key
			key = keys.nextElement();
			// Without overWrite, only keys absent in dest are copied. Because get also consults
			// defaults, a key present only in dest's defaults counts as used.
			if (overWrite || dest.get(key) == null)		// Key not used
				dest.put(key,(source.get(key) != null ? source.get(key) : source.getProperty((String)key)));
		}
		return dest;
	}
	public static Properties Add(Properties dest, Properties source, boolean overWrite)
	{	// Copy all keys from source into new properties
		return Add(dest,false,source,overWrite);
	}
	public static Properties Copy(Properties dest, Properties source)
	{	// Copy properties, overwriting existing values
		return Add(dest,true,source,true);
	}
	/**
	 * A null source returns null. Otherwise the result is a new case-insensitive, ordered copy.
	 */
	public static Properties Clone(Properties source)
	{	// Clone the properties -- keep everything in order, etc.
		return (source == null ? source : Add(new PropertiesExtended(),source,true));
	}
}
