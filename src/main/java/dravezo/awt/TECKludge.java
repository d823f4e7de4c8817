/*
 * Draws and measures text so that a small fixed set of symbol characters can be drawn as separate
 * runs, optionally shifted vertically, with configured Graphics2D rendering hints applied around
 * each draw. Configuration is read from Java system properties during class initialization, once,
 * into static fields that every later call shares. drawChars uses CharInSymbolFont to split the
 * characters into symbol and non-symbol runs. It advances x with charsWidth, which splits the same
 * way so widths line up, and it brackets the drawing with Graphics2DSetRenderingHints and a
 * restore of the previous hints. FontForChar separately picks a per-character font when the
 * toolbar option is on.
 */
package dravezo.awt;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;

import dravezo.zen.Gestalt;
import dravezo.zen.OPPlatformInfo;

//==========================================================================================
//	public class TECKludge
//------------------------------------------------------------------------------------------
//	Note: text drawing helpers that can draw symbol-font characters in separate runs
//	and apply rendering hints, configured through Java system properties.
//==========================================================================================
public class TECKludge
{
	/**
	 * Splits text into symbol and non-symbol runs. It starts true only on Mac, and the
	 * separate-chars option or a YAlignSymbol property forces it on later.
	 */
	private  static boolean _sSeparateRuns = OPPlatformInfo.isOSMac();

	/**
	 *	draw each character in its own run (default on Mac OS X)
	 */
	private static boolean _sSeparateChars = OPPlatformInfo.isOSMacOSX();

	/**
	 * Whether FontForChar picks the Symbol font for symbol characters
	 * (and Geneva or Arial for the others).
	 */
	private static boolean _sToolbarUseSymbolFont = false;
	/**
	 * Vertical pixel offset added to the baseline of symbol runs. It is null until
	 * Graphics2DAvailable runs, which sets it from the YAlignSymbol property or to 0.
	 */
	private static Integer		_sYAlignSymbol;

	final static int ANTIALIAS_FONT_SIZE_MIN = 12;

	/**
	 * Hints applied to every Graphics2D drawn through this class. Null means none, and then
	 * drawing leaves the Graphics hints untouched.
	 */
	private static Map _fRenderingHints;
	/**
	 * Null until the first Graphics2DAvailable call; that null is what limits the property scan to
	 * the first call.
	 */
	private static Boolean _fGraphics2DAvailable;

	/**
	 * Class name passed to Gestalt.classAvailable to decide whether Java 2D is present.
	 */
	final static String		CLASS_STRING_GRAPHICS2D = "java.awt.Graphics2D";

	//----------------------------------------------------------------------------------------
	//	property keys for manual configuration through Java properties
	//----------------------------------------------------------------------------------------
	/**
	 * (basically a marker, but is also a valid property)
	 */
	public static final String	PROPKEY_DRAVEZO_TECKLUDGE;

	/**
	 * RenderingHints key-value pair
	 */
	public static final String	PROPKEY_DRAVEZO_TECKLUDGE_RENDERINGHINTS;

	public static final String	PROPKEY_DRAVEZO_TECKLUDGE_YALIGNSYMBOL;
	public static final String	PROPKEY_DRAVEZO_TECKLUDGE_SEPARATERUNS;
	public static final String	PROPKEY_DRAVEZO_TECKLUDGE_SEPARATECHARS;
	public static final String	PROPKEY_DRAVEZO_TECKLUDGE_TOOLBAR_FONT;

	/**
	 * RenderingHints class looked up by name. The property scan treats null as hints being
	 * unsupported and then skips hint properties.
	 */
	public static final Class sRenderingHintsClass;

	static
	{
		// Suffixes are lowercased because Graphics2DAvailable lowercases each property name before
		// comparing it with these keys.
		PROPKEY_DRAVEZO_TECKLUDGE =
			Gestalt.PROPKEY_DRAVEZO+"TECKludge.".toLowerCase();
		PROPKEY_DRAVEZO_TECKLUDGE_RENDERINGHINTS =
			PROPKEY_DRAVEZO_TECKLUDGE+"RenderingHints.".toLowerCase();
		PROPKEY_DRAVEZO_TECKLUDGE_YALIGNSYMBOL =
			PROPKEY_DRAVEZO_TECKLUDGE+"YAlignSymbol".toLowerCase();
		PROPKEY_DRAVEZO_TECKLUDGE_SEPARATERUNS =
			PROPKEY_DRAVEZO_TECKLUDGE+"SeparateRuns".toLowerCase();
		PROPKEY_DRAVEZO_TECKLUDGE_SEPARATECHARS =
			PROPKEY_DRAVEZO_TECKLUDGE+"SeparateChars".toLowerCase();

		PROPKEY_DRAVEZO_TECKLUDGE_TOOLBAR_FONT =
			PROPKEY_DRAVEZO_TECKLUDGE+"ToolbarUseSymbolFont".toLowerCase();


		//------------------------------------------------
		//	try to get RenderingHints class and constants
		//------------------------------------------------
		sRenderingHintsClass =
			Gestalt.ClassForName("java.awt.RenderingHints");
	};

	/**
	 * Runs after the block above because static initializers run in source order, and the scan
	 * needs the key strings and sRenderingHintsClass. A bad property therefore fails class
	 * initialization itself, which Java reports as ExceptionInInitializerError.
	 */
	static
	{
		//------------------------------------------------
		//	read properties to prepare RenderingHints
		//------------------------------------------------
        Graphics2DAvailable();

	}	// END STATIC

	//======================================================================================
	//	Graphics2DAvailable
	//--------------------------------------------------------------------------------------
	/**
	 * On the first call, checks for the Java 2D classes and reads the
	 * TECKludge system properties; throws a RuntimeException on a bad one.
	 * @return whether Graphics2D is available
	 */
	public static boolean Graphics2DAvailable()
	{
		if (_fGraphics2DAvailable == null)
		{
			//------------------------------------------------
			//	are Java 2D classes present?
			//------------------------------------------------
			_fGraphics2DAvailable =
				new Boolean(Gestalt.classAvailable(CLASS_STRING_GRAPHICS2D));

			//------------------------------------------------
			//	read properties to prepare RenderingHints
			//------------------------------------------------
			Properties systemProperties = System.getProperties();
			// Every system property is visited. Only names under the TECKludge prefix do anything;
			// the rest fall through with no problem and no output.
			Enumeration propertyKeysEnum = systemProperties.propertyNames();
			while (propertyKeysEnum.hasMoreElements())
			{
				// Holds the failure for the current property. Once it is set, the check after this
				// key's handling throws, so the scan stops and later properties are never applied.
				Throwable problem = null;
				// Marks a key this class handled, so it can be echoed when Gestalt.DEBUG() is on.
				// It is cleared again for hint keys when RenderingHints is missing.
				boolean previouslyMentionedProperty = false;

				//------------------------------------------------
				//	get and check hint key and value
				//------------------------------------------------
				String key = (String)propertyKeysEnum.nextElement();
				String value = systemProperties.getProperty(key);

				// Only the comparison uses the lowercased name. The hint field name below is cut
				// from the original key because RenderingHints field names are case-sensitive.
				String keyCmp = key.toLowerCase();
				if (keyCmp.startsWith(PROPKEY_DRAVEZO_TECKLUDGE))
				{
					previouslyMentionedProperty = true;

					//------------------------------------------------
					//	kludge configuration options in properties
					//------------------------------------------------
					Boolean separateRuns = null;
					Boolean separateChars = null;
					Boolean symboltoolbarFont = null;

					try
					{
						// All three checks are tried against the same key. The code treats a
						// non-null Boolean as "this option was named" and an
						// IllegalArgumentException as an unusable value for it.
						separateRuns =
							Gestalt.DravezoPropertyCheckTrueFalse(
								PROPKEY_DRAVEZO_TECKLUDGE_SEPARATERUNS,
									keyCmp, value);
						separateChars =
							Gestalt.DravezoPropertyCheckTrueFalse(
								PROPKEY_DRAVEZO_TECKLUDGE_SEPARATECHARS,
									keyCmp, value);

						symboltoolbarFont =
								Gestalt.DravezoPropertyCheckTrueFalse(
										PROPKEY_DRAVEZO_TECKLUDGE_TOOLBAR_FONT,
											keyCmp, value);
					}
					catch (IllegalArgumentException e)
					{
						problem = e;
					}

					// Runs only when all three checks passed. The else-if chain below then handles
					// the key as exactly one thing: a true/false option, the YAlignSymbol offset,
					// a rendering hint, or an unknown name under the prefix.
					if (problem == null)
					{
						//------------------------------------------------
						//	apply whichever option the key names
						//------------------------------------------------
						if (separateRuns != null)
						{
							_sSeparateRuns = separateRuns.booleanValue();
						}
						else if (separateChars != null)
						{
							_sSeparateChars = separateChars.booleanValue();
						}
						else if (symboltoolbarFont != null)
						{
							_sToolbarUseSymbolFont = symboltoolbarFont.booleanValue();
						}
						else if (PROPKEY_DRAVEZO_TECKLUDGE_YALIGNSYMBOL.equals(keyCmp))
						{
							try
							{
								// Example: a value of 2 draws symbol runs 2 pixels lower, since
								// AWT y grows downward. Separate runs are switched on because
								// drawChars applies the offset only on that path.
								_sYAlignSymbol = new Integer(Integer.parseInt(value));

								_sSeparateRuns = true;
							}
							catch (NumberFormatException e)
							{
								// A non-integer value such as "abc" becomes a fatal problem below.
								problem = e;
							}
						}

						//------------------------------------------------
						//	PROPKEY_DRAVEZO_TECKLUDGE_RENDERINGHINTS!
						//------------------------------------------------
						//	the rest of the key and the value name RenderingHints
						//	fields, e.g. KEY_TEXT_ANTIALIASING=VALUE_TEXT_ANTIALIAS_ON
						//------------------------------------------------
						else if (keyCmp.startsWith(PROPKEY_DRAVEZO_TECKLUDGE_RENDERINGHINTS))
						{
							// Without the RenderingHints class, a hint property is skipped
							// quietly: it is not applied, reported or echoed.
							if (sRenderingHintsClass == null)
							{
								previouslyMentionedProperty = false;
							}
							else
							{
								// Example: a key ending in KEY_TEXT_ANTIALIASING with the value
								// VALUE_TEXT_ANTIALIAS_ON names two static fields. Cutting by the
								// prefix length works on the original key because lowercasing does
								// not change the length of ASCII names.
								String hintsKeyName = key.substring(PROPKEY_DRAVEZO_TECKLUDGE_RENDERINGHINTS.length());
								Object hintsKey = null;
								try
								{
									// Reads the static field's value. A misspelled field name
									// gives NoSuchFieldException, which is fatal.
									hintsKey =
										sRenderingHintsClass.getDeclaredField(hintsKeyName).get(null);
								}
								catch (NoSuchFieldException e) { problem = e; }
								catch (SecurityException e) { problem = e; }
								catch (IllegalArgumentException e) { problem = e; }
								catch (IllegalAccessException e) { problem = e; }

								if (hintsKey != null)
								{
									//------------------------------------------------
									//	try to get value
									//------------------------------------------------
									Object hintsValue = null;
									try
									{
										// The property value is itself the name of a
										// RenderingHints constant and is looked up the same way.
										hintsValue =
											sRenderingHintsClass.getDeclaredField(value).get(null);
									}
									catch (NoSuchFieldException e) { problem = e; }
									catch (SecurityException e) { problem = e; }
									catch (IllegalArgumentException e) { problem = e; }
									catch (IllegalAccessException e) { problem = e; }

									//------------------------------------------------
									//	store the hint only if Graphics2D is present
									//------------------------------------------------
									if (_fGraphics2DAvailable && hintsValue != null)
									{
										// The map is created lazily, so a null map still means no
										// hint property was accepted, which the default further
										// down relies on.
										if (_fRenderingHints == null)
										{
											_fRenderingHints = new RenderingHints(null);
										}

										_fRenderingHints.put(hintsKey, hintsValue);
									}
								}
							}
						}

						//------------------------------------------------
						//	one of the kludge options ours?
						//------------------------------------------------
						else if (keyCmp.startsWith(PROPKEY_DRAVEZO_TECKLUDGE))
						{
							// Any other name under the prefix, such as a misspelled option, is
							// treated as an error, so a typo fails initialization instead of being
							// ignored.
							problem =
								new IllegalArgumentException(
									"unrecognized Dravezo property key \""+
									key+"\"");
						}
						else
						{
							previouslyMentionedProperty = false;
						}
					}

				}	// END startsWith(PROPKEY_DRAVEZO_TECKLUDGE)

				//------------------------------------------------
				//	complain about any problems
				//------------------------------------------------
				if (problem != null)
				{
					//------------------------------------------------
					//	is it fatal?!?!?!?! (YES...)
					//------------------------------------------------
					throw
						new RuntimeException(
							"bad Dravezo property \""+key+"\"=\""+value+"\"\n"+
							problem.getClass().getName()+": "+
							problem.getMessage());
				}
				else if (previouslyMentionedProperty )
				{
				    // Echoes only accepted keys, and only in debug mode. Rejected keys never get
				    // here because they throw above.
				    if ( Gestalt.DEBUG() )
				    {
    					System.err.println();
    					System.err.println(
    						"!!! "+
    						TECKludge.class.getName()+
    						" PROCESSED: \""+key+"\"=\""+value+"\"");
    					System.err.println();
				    }
				}

			}	// END WHILE has more property keys

			//------------------------------------------------
			//	enabled but no hints? default (OSX only) if not pre-1.4 Java
			//------------------------------------------------
			if (_fGraphics2DAvailable && _fRenderingHints == null)
			{
				//------------------------------------------------
				//	OSX
				//------------------------------------------------
				if (OPPlatformInfo.isOSMacOSX())
				{
					//------------------------------------------------
					//	AND JAVA 1.4 OR LATER
					//------------------------------------------------
					if (OPPlatformInfo.JavaPredates1_4() == false)
					{
						// Reached only when no hint property was accepted and Java 2D is present,
						// on Mac OS X with Java 1.4 or later. There text antialiasing defaults to
						// off, and any accepted hint property replaces this default entirely.
						_fRenderingHints = new RenderingHints(null);

						//------------------------------------------------
						//	default text antialiasing to OFF
						//------------------------------------------------
						_fRenderingHints.put(
							RenderingHints.KEY_TEXT_ANTIALIASING,
							RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
					}
				}

			}	// END Graphics2DAvailable && NO RENDERINGHINTS

			//------------------------------------------------
			//	SETUP RUN SEP RENDERING BASED ON PROPERTIES
			//------------------------------------------------
			if (_sYAlignSymbol == null)
			{
				// Without a YAlignSymbol property, symbol runs sit on the normal baseline.
				_sYAlignSymbol = new Integer(0);

				_sSeparateRuns |= (_sYAlignSymbol.intValue() != 0);
			}
			// Per-character splitting happens inside the separate-runs loop of drawChars and
			// charsWidth, so that option must switch runs on as well.
			_sSeparateRuns |= _sSeparateChars;
		}

		return
			_fGraphics2DAvailable;

	}	// END FUNCTION Graphics2DAvailable

	//------------------------------------------------
	//	Graphics2DSetRenderingHints
	//------------------------------------------------
	//	Note: returns the previous hints, or null if no hints were applied
	//------------------------------------------------
	public static Map Graphics2DSetRenderingHints(
		Graphics g)
	{
		// Stays null unless this Graphics is a Graphics2D and hints are configured. A null return
		// tells drawChars there is nothing to restore.
		RenderingHints previousRenderingHints = null;

		if ((Graphics2DAvailable())
			&& (g instanceof java.awt.Graphics2D))
		{
			if (_fRenderingHints != null)
			{
				// Graphics2D.setRenderingHints replaces every preference, so hints that are not in
				// the configured map fall back to defaults until the caller restores the saved
				// set.
				Graphics2D g2 = (Graphics2D)g;

				//------------------------------------------------
				//	save existing rendering hints
				//------------------------------------------------
				previousRenderingHints = g2.getRenderingHints();

				// A non-null return is the caller's signal to restore, so an empty RenderingHints
				// is returned when the Graphics2D reports none.
				if (previousRenderingHints == null)
				{
					previousRenderingHints = new RenderingHints(null);
				}

				//------------------------------------------------
				//	add new hints
				//------------------------------------------------
				g2.setRenderingHints(_fRenderingHints);
			}
		}

		return
			previousRenderingHints;

	}	// END FUNCTION Graphics2DSetRenderingHints

	//======================================================================================
	//	drawChars
	//--------------------------------------------------------------------------------------
	public static void drawChars(
		Graphics g,
		char[] data,
		int offset,
		int length,
		int x,
		int y,
		FontMetrics fontMetrics)
	{
		//------------------------------------------------
		//	validate args (ignore without exception if lame)
		//------------------------------------------------
		if ((g != null)
			&& (data != null) && (data.length > 0)
			&& (offset >= 0) && (length > 0)
			&& ((offset+length) <= data.length))
		{

			// Hints are set once for the whole call and restored at the end, so every run below is
			// drawn with them.
			Map previousRenderingHints = Graphics2DSetRenderingHints(g);

			// fullLength is the exclusive end index, not a count. For example, offset 3 and length
			// 4 cover indices 3 to 6 and give fullLength 7.
			int fullLength = length + offset;
			int validRunStart = offset;
			// After each character, exactly one of these counters is non-zero, and validRunStart
			// plus that counter is the next unread index.
			int currentNonSpecialRunLength = 0;
			int currentSpecialRunLength = 0;

			// When this is off, the loop is skipped and the final call below draws the whole range
			// once at y.
			if (_sSeparateRuns)	// note: SEPARATE char runs CAUSES SEPARATE runs
			{
				// Example with separate chars off and "a×b": 'a' starts a plain run. '×' flushes
				// "a" at y and starts a symbol run. 'b' flushes "×" at y plus the offset, leaving
				// "b" for the final call.
				for (	int i = validRunStart ;
					i < fullLength ;
					i++)
				{
					// A class change flushes the pending run of the other class. With separate
					// chars on, a character of the same class also flushes, so every run is one
					// character long.
					if (CharInSymbolFont(data[i]))
					{
						if ((_sSeparateChars) && (currentSpecialRunLength > 0))
						{
							// Symbol runs get the YAlignSymbol offset added to y. x then advances
							// by the run's measured width, so the next run starts where this one
							// ends.
							g.drawChars(data, validRunStart, currentSpecialRunLength, x, y + _sYAlignSymbol.intValue());

							x += charsWidth(fontMetrics, data, validRunStart, currentSpecialRunLength);

							validRunStart += currentSpecialRunLength;
							currentSpecialRunLength = 0;
						}
						else if (currentNonSpecialRunLength > 0)
						{
							g.drawChars(data, validRunStart, currentNonSpecialRunLength, x, y);

							x += charsWidth(fontMetrics, data, validRunStart, currentNonSpecialRunLength);

							validRunStart += currentNonSpecialRunLength;
							currentNonSpecialRunLength = 0;
						}

						currentSpecialRunLength++;
					}
					else
					{
						if ((_sSeparateChars) && (currentNonSpecialRunLength > 0))
						{
							g.drawChars(data, validRunStart, currentNonSpecialRunLength, x, y);

							x += charsWidth(fontMetrics, data, validRunStart, currentNonSpecialRunLength);

							validRunStart += currentNonSpecialRunLength;
							currentNonSpecialRunLength = 0;
						}
						else if (currentSpecialRunLength > 0)
						{
							g.drawChars(data, validRunStart, currentSpecialRunLength, x, y + _sYAlignSymbol.intValue());

							x += charsWidth(fontMetrics, data, validRunStart, currentSpecialRunLength);

							validRunStart += currentSpecialRunLength;
							currentSpecialRunLength = 0;
						}

						currentNonSpecialRunLength++;
					}

				}	// END FOR EACH char
			}

			// Draws the pending run. A non-zero symbol counter means that run is symbols and gets
			// the offset; with separate runs off the counter stays 0, so y is unchanged.
			if (validRunStart < fullLength)
			{
				g.drawChars(
					data,
					validRunStart,
					(fullLength - validRunStart),
					x,
					(y + (
						((_sSeparateRuns) && (currentSpecialRunLength > 0)) ?
							_sYAlignSymbol.intValue() : 0)));
			}

			// Restores only when hints were set. The cast holds because a non-null value comes
			// back only for a Graphics2D.
			if (previousRenderingHints != null)
			{
				((Graphics2D)g).setRenderingHints(previousRenderingHints);
			}

		}	// END if valid args

	}	// END FUNCTION drawChars

	//======================================================================================
	//	drawChars
	//--------------------------------------------------------------------------------------
	public static void drawChars(
		Graphics g,
		char[] data,
		int offset,
		int length,
		int x,
		int y)
	{
		// Advances x using the Graphics object's current font metrics.
		drawChars(g, data, offset, length, x, y, g.getFontMetrics());

	}	// END FUNCTION drawChars

	//======================================================================================
	//	drawString
	//--------------------------------------------------------------------------------------
	public static void drawString(
		Graphics g,
		String s,
		int x,
		int y)
	{
		// A null string draws nothing. An empty one also draws nothing, because drawChars drops a
		// zero length.
		if (s != null)
		{
			int	len = s.length();
			char [] chars = new char[len];

			s.getChars(0, len, chars, 0);

			drawChars(g, chars, 0, len, x, y, g.getFontMetrics());
		}

	}	// END FUNCTION drawString


	//======================================================================================
	//	charsWidth
	//--------------------------------------------------------------------------------------
	public static int charsWidth(
		FontMetrics fm,
		char[] data,
		int offset,
		int length)
	{
		// Walks the characters exactly as drawChars does, so the sum of run widths matches where
		// drawChars moves x.
		int							result = 0;
		// With a length of 0 or less, fullLength is at most offset, so both the loop and the final
		// add are skipped and the result is 0.
		int	fullLength = length + offset;
		int	validRunStart = offset;
		int	currentNonSpecialRunLength = 0;
		int	currentSpecialRunLength = 0;

		//------------------------------------------------
		//	lame version of (SEPARATE) metrics JUST SUMS RUN WIDTHS
		//------------------------------------------------
		if (_sSeparateRuns)	// note: SEPARATE char runs CAUSES SEPARATE runs
		{
			for ( int i = validRunStart ; i < fullLength ; i++ )
			{
				if (CharInSymbolFont(data[i]))
				{
					if ((_sSeparateChars) && (currentSpecialRunLength > 0))
					{
						result += fm.charsWidth(data, validRunStart, currentSpecialRunLength);

						validRunStart += currentSpecialRunLength;
						currentSpecialRunLength = 0;
					}
					else if (currentNonSpecialRunLength > 0)
					{
						result += fm.charsWidth(data, validRunStart, currentNonSpecialRunLength);

						validRunStart += currentNonSpecialRunLength;
						currentNonSpecialRunLength = 0;
					}

					currentSpecialRunLength++;
				}
				else
				{
					if ((_sSeparateChars) && (currentNonSpecialRunLength > 0))
					{
						result += fm.charsWidth(data, validRunStart, currentNonSpecialRunLength);

						validRunStart += currentNonSpecialRunLength;
						currentNonSpecialRunLength = 0;
					}
					else if (currentSpecialRunLength > 0)
					{
						result += fm.charsWidth(data, validRunStart, currentSpecialRunLength);

						validRunStart += currentSpecialRunLength;
						currentSpecialRunLength = 0;
					}

					currentNonSpecialRunLength++;
				}

			}	// END FOR EACH char
		}

		// Adds the pending run, or the whole range when separate runs are off.
		if (validRunStart < fullLength)
		{
			result +=
				fm.charsWidth(
					data, validRunStart, (fullLength - validRunStart));
		}

		return
			result;

	}	// END FUNCTION charsWidth

	//======================================================================================
	//	stringWidth
	//--------------------------------------------------------------------------------------
	public static int stringWidth(
		FontMetrics fm,
		String myString)

	{
		// A null string throws NullPointerException. Otherwise the whole string is measured with
		// the same run splitting that drawString uses.
		return
			charsWidth(fm, myString.toCharArray(), 0, myString.length());

	}	// END FUNCTION stringWidth

	//======================================================================================
	//	CharInSymbolFont
	//--------------------------------------------------------------------------------------
	public static boolean CharInSymbolFont (char c)
	{
		// Only these eleven characters count as symbols. Run splitting and FontForChar both depend
		// on this set, so adding a case changes drawing, measuring and toolbar fonts together.
		switch (c)
		{
		//------------------------------------------------
		case '\u00d7' :	// multiplication sign
		case '\u2192' :	// right arrow
		case '\u2194' :	// left-right arrow
		case '\u2200' :	// for all
		case '\u2203' :	// there exists
		case '\u2208' :	// element of
		case '\u2227' :	// logical and
		case '\u2228' :	// logical or
		case '\u2260' :	// not equal
		case '\u2286' :	// subset or equal
		case '\u22a5' :	// up tack (perpendicular)
			return true;
		}

		return false;

	}	// END FUNCTION CharInSymbolFont

	//======================================================================================
	//	FontForChar
	//--------------------------------------------------------------------------------------
	public static Font FontForChar (char c, Font font)
	{
		// With the toolbar option off, the given font is returned unchanged.
		if (_sToolbarUseSymbolFont)
		{
			// Symbol characters get the Symbol family; other characters get Geneva on Mac and
			// Arial elsewhere.
			String fontName =
				(CharInSymbolFont(c) ?
					"Symbol" :
					(OPPlatformInfo.isOSMac() ?
						"Geneva" :
						"Arial"));

			// A new font is decoded only when the family differs, ignoring case. Style and size
			// are carried over from the given font.
			if (fontName.equalsIgnoreCase(font.getFamily()) == false)
			{
				font = Gestalt.FontDecode(fontName, font.getStyle(), font.getSize());
			}
		}

		return
			font;

	}	// END FUNCTION FontForChar

}	// END public class TECKludge
