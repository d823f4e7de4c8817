package dravezo.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Vector;

public class JavaUtilities {

  // ************************** General Utilities **************************

  // if given object array is null, return 0 -- otherwise, return length
  public static int ObjectArrayLength( Object[] objects ) {
    return objects == null ? 0 : objects.length;
  }
  // ObjectArrayLength

  // create and return a new vector containing the objects in
  // 'objects'; if 'allowDups', return all elements in 'objects'
  // table, even if some occur more than once -- otherwise, discard
  // subsequent occurrences
  public static Vector ObjectArrayToVector( Object[] objects, boolean allowDups ) {
    Vector v = null;
    if (objects != null) {
      v = new Vector( objects.length );
      for (int i = 0; i < objects.length; ++i)
        if (allowDups || !v.contains( objects[i] ))
          v.addElement( objects[i] );
    }
    return v;
  }
  // ObjectArrayToVector

  public static Vector ObjectArrayToVector( Object[] objects ) {
    return ObjectArrayToVector( objects, true );
  }
  // ObjectArrayToVector

  // "subtract" 'oa1' and 'oa2' from one another; if 'onlyIn1' non-null, set it
  // to the elements in 'oa1' that are not in 'oa2'; if 'onlyIn2' non-null, set
  // it to the elements in 'oa2' that are not in 'oa1'; return the elements in
  // both 'oa1' and 'oa2'
  public static Vector ObjectArraySetCompare( Vector onlyIn1, Vector onlyIn2,
      Object[] oa1, Object[] oa2 ) {
    // remove all of the duplicates in 'oa1' and 'oa2'
    Vector v1 = ObjectArrayToVector( oa1, false );
    Vector v2 = ObjectArrayToVector( oa2, false );

    // collect elements in both 'oa1' and 'oa2'
    Vector both = null;
    // Both inputs were reduced to distinct elements first, so each common element goes into 'both'
    // once.
    if ((v1 != null) && (v2 != null)) {
      int n = v1.size();
      both = new Vector( Math.min( n, v2.size() ) );
      // The scan runs backward so that removeElementAt(i) shifts only entries already visited.
      // Removing matched elements from v2 leaves exactly the elements unique to 'oa2'.
      for (int i = n - 1; i >= 0; --i) {
        // move from 'oa1' to 'both' any object that is also in 'oa2'
        Object o = v1.elementAt( i );
        if (v2.contains( o )) {
          both.addElement( o ); // 'o' is in both
          v2.removeElement( o ); // vector in which to search shrinks
          v1.removeElementAt( i ); // vector from which to remove shrinks
        }
      }
    }

    // if 'onlyIn1' supplied, store elements uniquely in 'oa1'
    if (onlyIn1 != null) {
      // The caller's vectors are cleared and refilled in place, so the caller sees the results
      // through those references.
      onlyIn1.removeAllElements(); // empty 'onlyIn1'
      int n = v1.size();
      onlyIn1.ensureCapacity( n ); // optimization
      for (int i = 0; i < n; ++i)
        onlyIn1.addElement( v1.elementAt( i ) ); // copy over elts
    }
    // if 'onlyIn2' supplied, store elements uniquely in 'oa2'
    if (onlyIn2 != null) {
      onlyIn2.removeAllElements(); // empty 'onlyIn2'
      int n = v2.size();
      onlyIn2.ensureCapacity( n ); // optimization
      for (int i = 0; i < n; ++i)
        onlyIn2.addElement( v2.elementAt( i ) ); // copy over elts
    }
    // The common elements come out in reverse order of their first occurrence in 'oa1'.
    return both;
  }
  // ObjectArraySetCompare

  // return a new Object array containing the contents of 'objects'
  // permuted in random order; note that each element in 'objects' can
  // only occur as many times in the result as it occurs in the array
  // 'objects'; return 'null' if 'objects' is 'null'
  public static Object[] ObjectArrayPermute( Object[] objects ) {
    Object[] permutation = null;
    if (objects != null) {
      // build up a Vector of the elements, one by one, in
      // 'permutation'
      Vector v = ObjectArrayToVector( objects );
      // Each pass draws one of the remaining elements and removes it. Every occurrence is
      // therefore used exactly once, and v ends empty.
      permutation = new Object[objects.length];
      Random random = new java.util.Random();
      for (int i = 0; i < objects.length; ++i) {
        // compute a random index into the remaining elements
        int j = Math.abs( random.nextInt() ) % v.size();
        permutation[i] = v.elementAt( j );
        v.removeElementAt( j );
      }
    }
    return permutation;
  }
  // ObjectArrayPermute

  // ************************** String Utilities **************************

  // return the length of 'str', but return 0 if 'str' is 'null'
  public static int StringLength( String str ) {
    return str != null ? str.length() : 0;
  }
  // StringLength

  // return 'true' iff 's1' and 's2' are either both 'null' or have the
  // same characters in the same order, ignoring case if 'ignoreCase'
  // is 'true'
  public static boolean StringEquals( boolean ignoreCase, String s1, String s2 ) {
    return StringEquals( s1, ignoreCase, s2 );
  }

  public static boolean StringEquals( String s1, boolean ignoreCase, String s2 ) {
    // This covers both being null, or both being the same instance.
    if (s1 == s2)
      return true;
    // s1 is null but s2 is not, so they differ. A null s2 with a non-null s1 yields false from
    // equals.
    if (s1 == null)
      return false;
    return ignoreCase ? s1.equalsIgnoreCase( s2 ) : s1.equals( s2 );
  }

  // return the plural form of 'word' (by default, append 's')
  public static String StringPlural( String word ) {
    // "ss" is tested before the plain "s" rule, and "sis" before the "y" rule. "analysis" drops
    // its last two letters, giving "analys" + "es".
    if (word.endsWith( "ss" )) // 'class' => 'classes'
      return word + "es";
    else if (word.endsWith( "sis" )) // 'analysis' => 'analyses'
      return word.substring( 0, word.length() - 2 ) + "es";
    else if (word.endsWith( "y" )) // 'query' => 'queries'
      return word.substring( 0, word.length() - 1 ) + "ies";
    else
      return word + "s"; // usually, append 's'
  }
  // StringPlural

  // return 'word' if n is 1, otherwise its plural form
  public static String StringPlural( String word, int n ) {
    return n == 1 ? word : StringPlural( word );
  }
  // StringPlural

  // return a string formed from 'str', but with all occurrences
  // of 'old' replaced by 'new'
  public static String StringReplace( String str, String old, String repl ) {
    // note that old and new can have different lengths
    int L = str.length();
    int l = old.length();
    int n = repl.length();

    StringBuffer buf = new StringBuffer( L );
    for (int i = 0; L > i;) {
      // Each pass copies the text before the next match of 'old' plus 'repl', then resumes just
      // past the match. So "aXbX" with "X" -> "YY" gives "aYYbYY", and a replacement that contains
      // 'old' is never searched again.
      int j = str.indexOf( old, i );
      if (j < 0) { // can't find an occurrence of 'old'
        // There are no more matches, so the tail is copied unchanged and the loop ends.
        buf.append( str.substring( i ) );
        break;
      } else {
        buf.append( str.substring( i, j ) + repl );
        i = j + l;
      }
    }

    return buf.toString();
  }
  // StringReplace

  // return 'true' iff 's1' starts with String 's2', ignoring case if
  // 'ignoreCase' is 'true'
  public static boolean StringStartsWith( boolean ignoreCase, String s1, String s2 ) {
    // Identical references, including both null, count as a match.
    if (s1 == s2)
      return true;
    else if ((s1 == null) || (s2 == null))
      return false;
    else
      return s1.regionMatches( ignoreCase, 0, s2, 0, s2.length() );
  }
  // StringStartsWith

  public static boolean StringStartsWithIgnoreCase( String s1, String s2 ) {
    return StringStartsWith( true, s1, s2 );
  }
  // StringStartsWithIgnoreCase

  // reverse the order of characters in 'str'
  public static String StringReverse( String str ) {
    if (str != null) {
      int l = str.length();
      char[] cs = new char[l];
      str.getChars( 0, l, cs, 0 );
      // Swapping proceeds from the middle outward, and the centre character of an odd length stays
      // in place. For "abc", l is 3, so only i = 0 runs, swapping 'a' and 'c'.
      for (int i = l / 2 - 1; i >= 0; --i) {
        char temp = cs[i];
        cs[i] = cs[l - 1 - i];
        cs[l - 1 - i] = temp;
      }
      str = new String( cs );
    }
    return str;
  }
  // StringReverse

  public static String StringNumberPad( String stenc, int n ) {
    // The number is left-padded with leading characters of 'stenc' up to the length of 'stenc'.
    // ("0000", 5) gives "0005". A number already as long as 'stenc' or longer is returned
    // unchanged.
    String str = String.valueOf( n );
    int lenEnc = stenc.length();
    int lenStr = str.length();
    if (lenStr < lenEnc)
      str = stenc.substring( 0, lenEnc - lenStr ) + str;
    return str;
  }
  // StringNumberPad

  // Convert string of the form "mm/dd/yyyy" to normalized "yyyymmdd"
  // String; on failure, return "*" followed by an error message.
  /** @param dateString - date String such as "11/10/2004" */
  public static String StringGetDate( String dateString ) {
    String err = null;

    // e.g. "1/22/70" yields the tokens "1", "22", "70"

    String seps = "-/,. \t\r\n";
    // Any mix of dash, slash, comma, period or whitespace separates the fields, so "1-22-1970" and
    // "1/22/1970" tokenize alike.
    StringTokenizer st = new StringTokenizer( dateString, seps );

    // -1 marks a field not yet found. The has* flags are recomputed from these values at the end
    // of every pass.
    int y = -1, m = -1, d = -1;
    boolean hasY = false, hasM = false, hasD = false;
    // scan inputs from left to right
    while ((err == null) && st.hasMoreTokens()) {
      String token = st.nextToken();
      // try to parse the next input
      int ok = -1;
      // all three fields already found
      if (hasY && hasM && hasD)
        err = "Extra junk: \"" + token + "\".";
        // watch for empty string
        else if (0 >= token.length())
          err = "Found empty string?!";
          else if (Character.isDigit( token.charAt( 0 ) ))
            try {
              ok = Integer.parseInt( token );
            } catch (NumberFormatException nfe) {
              err = "Not a number: \"" + token + "\".";
            }
            else
              err = "Not a number: \"" + token + "\".";
      // Fields are assigned by size and by what has already been seen, not by position. For
      // "1/22/70": 1 is taken as the month, 22 becomes the day because a month is present, and 70
      // is > 31 and >= 70, so the year is 1900 + 70 = 1970.
      if (err == null)
        if (0 > ok) {
          err = "Negative number: \"" + token + "\".";
        } else
          // token greater than two digits
          if (2 < token.length())
            if (hasY)
              if (hasM)
                err = "Bad day of month: \"" + token + "\".";
              else if (hasD)
                err = "Bad month: \"" + token + "\".";
                else
                  err = "Already have year (" + y + ") but also found: \"" + token + "\".";
              else {
                // three or more digits: year
                y = ok;
              }
            else if (0 == ok) {
              if (hasY)
                if (hasM)
                  err = "Bad day of month: \"" + token + "\".";
                else if (hasD)
                  err = "Bad month: \"" + token + "\".";
                  else
                    err = "Already have year (" + y + ") but also found: \"" + token + "\".";
                else if (2 == token.length())
                  y = 2000; // "00"
                  else
                    y = 0; // "0"
              } else if (12 >= ok) {
                // possible month or day of month or year
                if (hasY) { // already have year, must be day or month
                  if (hasD)
                    m = ok; // already have non-month: month
                  else if (hasM)
                    d = ok; // already have month, not day: day
                    else
                      m = ok; // don't yet have day or month
                } else {
                  // permit 'ddmmyy' and 'mmddyy'
                  if (hasD && hasM)
                    y = 2000 + ok; // missing year only
                  else if (hasD)
                    m = ok; // have day: month
                    else if (hasM)
                      d = ok; // have month: day
                      else
                        m = ok; // nothing yet: month
                }
              } else if (31 >= ok) {
                // possible day of month or year
                if (hasY) { // must be day of month, not year
                  if (hasD)
                    err = "Bad month: \"" + token + "\".";
                  else
                    d = ok; // don't yet have non-day: day
                } else {
                  if (hasD)
                    y = 2000 + ok; // have day: year
                  else if (hasM)
                    d = ok; // have month: day
                    else
                      m = ok; // nothing yet: month
                }
              } else {
                // > 31, must be year
                if (hasY)
                  if (hasM)
                    err = "Bad day of month: \"" + token + "\".";
                  else if (hasD)
                    err = "Bad month: \"" + token + "\".";
                    else
                      err = "Already have year (" + y + ") but also found: \"" + token + "\".";
                else if (70 > ok)
                  y = 2000 + ok;
                else if (100 > ok)
                  y = 1900 + ok;
                else
                  y = ok;
              }

      // must loop for ambiguity, e.g., "18" from "7/1/18"
      if (!hasY)
        hasY = 0 > y ? false : true;
      if (!hasM)
        hasM = 0 > m ? false : true;
      if (!hasD)
        hasD = 0 > d ? false : true;
    }
    // Missing fields are listed together, as in "Missing: year, day.".
    if (err == null) {
      String s = "";
      if (!hasY)
        s += "year";
      if (!hasM)
        s += (0 < s.length() ? ", " : "") + "month";
      if (!hasD)
        s += (0 < s.length() ? ", " : "") + "day";
      if (0 < s.length())
        err = "Missing: " + s + ".";
      else {
        // A non-lenient Calendar rejects out-of-range values such as February 30 instead of
        // rolling them over. The read-back comparison keeps "Invalid date." if the fields do not
        // survive unchanged. err is preset so that both failure paths leave it set.
        Calendar cal = Calendar.getInstance();
        cal.setLenient( false );
        err = "Invalid date.";
        try {
          cal.set( y, m - 1, d ); // JDK: 0-based month
          if ((y == cal.get( Calendar.YEAR )) && (m - 1 == cal.get( Calendar.MONTH )) && (d == cal.get( Calendar.DATE )))
            err = null;
        } catch (IllegalArgumentException iae) {
          // leave err set
        }
      }
    }

    // The result is either "*" followed by a message, or eight digits yyyymmdd. For 1/22/70 that
    // is "19700122".
    return err != null ? "*" + err : StringNumberPad( "0000", y )
        + StringNumberPad( "00", m )
        + StringNumberPad( "00", d );
  }
  // StringGetDate

  /**
   * Return 'true' iff 's', modulo case if 'ignoreCase' is 'true', equals one of the
   * tokens of 'buf' separated by 'delims'; surrounding spaces are ignored if
   * 'ignoreSpaces' is 'true'.
   **/
  public static boolean StringInSet( String s, String buf, boolean ignoreCase, boolean ignoreSpaces, String delims ) {
    if (buf != null) {
      // Only 's' and each token are trimmed. 'buf' as a whole is never trimmed.
      if (ignoreSpaces)
        s = s.trim();
      StringTokenizer st = new StringTokenizer( buf, delims );
      while (st.hasMoreTokens()) {
        String t = st.nextToken();
        if (ignoreSpaces)
          t = t.trim();
        if (StringEquals( ignoreCase, s, t ))
          return true;
      }
    }
    return false;
  }
  // StringInSet

  // if 's' occurs somewhere in 'buf', as determined by StringInSet, return
  // 'buf' untouched; otherwise, if 'buf' is 'null', return 's', else
  // return 'buf' followed by 'sep' and 's'
  public static String StringAddToSet( String s, String buf, boolean ignoreCase, boolean ignoreSpaces, String delims, String sep ) {
    // With a null 'buf', 's' starts a new set on its own, with no separator.
    if (StringInSet( s, buf, ignoreCase, ignoreSpaces, delims ))
      return buf;
    else if (buf == null)
      return s;
    else
      return buf + sep + s;
  }
  // StringAddToSet

  /**
   * Return lowercase String with leading and trailing white space trimmed.
   **/
  public static String StringEmailProcess( String email ) {
    return email.trim().toLowerCase();
  }
  // StringEmailProcess

  /**
   * Return 'true' iff 'email' has a non-empty part before a single @ sign, followed
   * by a domain of at least two non-empty fields separated by periods, the last of
   * them at least two characters long.
   **/
  public static boolean StringEmailIsValid( String email ) {
    int len = email.length();
    // scan for characters not valid in an email address; they are not
    // currently rejected
    for (int i = 0; i < len; ++i) {
      char c = email.charAt( i );
      switch (c) {
      case '"':
      case '(':
      case ')':
      case ',':
      case ':':
      case ';':
      case '<':
      case '>':
      case '[':
      case '\\':
      case ']':
        break;
      default:
        if (!Character.isISOControl( c ))
          Character.isWhitespace( c );
        break;
      }
    }
    // The first '@' must have at least one character before it and at least one after it.
    int at = email.indexOf( "@" );
    if (0 >= at)
      return false; // begins with @: "@b.com"
    if ((len - 1) <= at)
      return false; // ends with @: "a@"
    String s = email.substring( at + 1 );
    // A second '@' anywhere in the domain rejects the address.
    if (0 <= s.indexOf( "@" ))
      return false;
    // last period in the domain
    int dot = s.lastIndexOf( "." );
    if (0 >= dot)
      return false; // no "." or begins with: "@.a"
    if (((s.length() - 1) - dot) <= 1)
      return false; // fewer than two characters after the last "."
    int dot2;
    // every field between periods must be non-empty
    while ((0 < dot) && (0 <= (dot2 = s.substring( 0, dot ).lastIndexOf( "." ))))
      if (2 > (dot - dot2))
        return false; // ".."
      else
        dot = dot2;
    // A domain whose first period is at index 0, like "@.b.com", is rejected here.
    return 0 < dot; // domain does not begin with "."
  }
  // StringEmailIsValid

  // see if 'str' is enclosed in quotes, as determined by the quote string
  // 'bquote' and the escape string 'equote'
  public static boolean StringIsQuoted( String str, String bquote, String equote ) {
    // check the parameters
    int lbquote = bquote.length();
    if (lbquote <= 0)
      throw new IllegalArgumentException( "the quote String [" + bquote + "] may not be the empty String" );
    int lesc = equote == null ? 0 : equote.length();
    // An escape that lies inside a longer quote string would be found within every quote, so that
    // setup is refused.
    if ((lesc > 0) && (bquote.indexOf( equote ) >= 0) && !bquote.equals( equote ))
      throw new IllegalArgumentException( "the escape String [" + equote
          + "] may not be a proper substring of the quote String [" + bquote + "]" );
    // start from the beginning and count quotes
    int L = str.length();
    int l = L - lbquote;
    // Only a string that both starts and ends with 'bquote', and is long enough to hold both, is
    // scanned further.
    boolean flag = L >= (2 * lbquote) && str.startsWith( bquote ) && str.substring( l ).equals( bquote );
    if (flag) {
      // skip over all of the quotes, and strings between them
      int ibquote = -1; // any index of 'bquote' within ...
      int iesc = -1; // any index of 'equote' within ...
      // 'rest' is the interior between the outer quotes. 'L2' counts how much of it is still
      // unscanned.
      String rest = str.substring( lbquote, l ); // ... rest minus ...
      int L2 = L - (2 * lbquote); // ... any trailing quote
      while (flag && (L2 > 0)) {
        // if these indices have yet to be initialized, look for them in 'rest'
        if (ibquote < 0)
          ibquote = rest.indexOf( bquote );
        boolean b1 = ((L2 >= lbquote) && (ibquote >= 0));
        if (lesc > 0)
          if (iesc < 0)
            iesc = rest.indexOf( equote );
        boolean b2 = ((lesc > 0) && (L2 >= lesc) && (iesc >= 0));
        if (b1 || b2) {
          // handle whichever of quote and escape comes first; often 'bquote'
          // and 'equote' are the same, so there'll be an iesc == ibquote.
          if (b1 && b2 && (iesc > ibquote))
            b2 = false;
          // 'lskip' is the distance past the quote or escape just found, within 'rest'.
          int lskip = b2 ? (iesc + lesc) : (ibquote + lbquote);
          int L3 = L2 - lskip;
          // A quote or escape that reaches the closing quote leaves nothing after it. The string
          // then does not count as quoted.
          flag = (L3 > 0);
          if (flag) {
            // update all of the loop variables
            rest = rest.substring( lskip );
            int l2 = 0;
            // After an escape, one escaped unit is skipped: another escape, a quote, or a single
            // character.
            if (b2)
              if (rest.startsWith( equote ))
                l2 = lesc;
              else if (rest.startsWith( bquote ))
                l2 = lbquote;
                else
                  l2 = 1;
              else {
                // An inner quote is accepted only when it is immediately doubled, and only when an
                // escape string exists.
                flag = rest.startsWith( bquote ) && (equote != null);
                l2 = lbquote;
              }
            if (flag) {
              L2 = L3 - l2;
              if (L2 > 0) {
                rest = rest.substring( l2 );
                lskip += l2;
              }
              // Saved positions are made relative to the shortened 'rest'. A negative value makes
              // the next pass search again.
              if (iesc >= 0)
                iesc -= lskip;
              if (ibquote >= 0)
                ibquote -= lskip;
            } // if exists quotes
          } // if exists escape or quote
        } else
          break;
      } // while exists more possible quotes
    } // if exists at least 2 quotes at beginning and end
    return flag;
  }
  // StringIsQuoted

  // enclose 'str' in quotation marks 'p', and escape any occurrence of a
  // character in 'fc' (which always includes 'p' and 'q') by preceding it
  // with 'q'; if 'skipIfQuoted' and 'str' is already enclosed in such
  // quotes, just return 'str' untouched
  public static String StringQuote( String str, char p, char q, String fc, boolean skipIfQuoted ) {
    // The check uses 'p' as the quote and 'q' as the escape, matching what this method produces.
    if (skipIfQuoted && StringIsQuoted( str, String.valueOf( p ), String.valueOf( q ) ))
      return str;

    int l = str.length();
    StringBuffer buf = new StringBuffer( l + 2 );

    // force characters to quote to be present
    if (fc == null)
      fc = new String( String.valueOf( p ) + String.valueOf( q ) );
    else {
      if (fc.indexOf( p ) < 0)
        fc = fc + p;
      if (fc.indexOf( q ) < 0)
        fc = fc + q;
    }

    // add opening quote
    buf.append( p );
    // add inner string, quoting as we go along
    for (int i = 0; i < l; ++i) {
      char c = str.charAt( i );
      int j = fc.indexOf( c );
      // Each listed character is preceded by 'q'. With p '"' and q '\\', the input a"b becomes
      // "a\"b".
      if (j >= 0)
        buf.append( String.valueOf( q ) + String.valueOf( fc.charAt( j ) ) );
      else
        buf.append( c );
    }
    // add closing quote
    buf.append( p );

    return buf.toString();
  }
  // StringQuote

  // enclose 'str' in quotes 'bq' and 'eq', and replace any occurrence
  // of 'eq' with 'fc' (unless already so escaped); if 'skipIfQuoted' and
  // 'str' is already enclosed in 'bq' and 'eq', or 'eq' is empty, just
  // return 'str' untouched
  public static String StringQuote( String str, String bq, String eq, String fc, boolean skipIfQuoted ) {
    if (str == null)
      throw new NullPointerException( "String str" );
    if (bq == null)
      throw new NullPointerException( "String beginQuote" );
    if (eq == null)
      throw new NullPointerException( "String endQuote" );
    // 'fc' must not occur inside 'eq'. Otherwise inserting 'fc' could create new occurrences of
    // 'eq' in the output.
    if (fc == null)
      throw new NullPointerException( "String escapedQuote" );
    else if (eq.indexOf( fc ) >= 0)
      throw new IllegalArgumentException( "escapedQuote cannot appear in endQuote!" );

    int leq = eq.length();
    // An empty 'eq' always returns 'str' unchanged. With 'skipIfQuoted', a string already wrapped
    // in 'bq' and 'eq' is also returned unchanged, unless it ends in 'fc'.
    if ((leq > 0)
        && (!skipIfQuoted
            || (str.length() < (bq.length() + leq))
            || !str.startsWith( bq )
            || !str.endsWith( eq )
            || str.endsWith( fc ))) {
      int lfc = fc.length();
      // 'dl' is how far 'fc' reaches before the position of 'eq' when 'fc' ends with it. For 'eq'
      // "\"" and 'fc' "\\\"", dl is 1.
      int i, j, dl = lfc - leq;

      String escaped = bq;

      // copy each stretch of 'str' up to an occurrence of 'eq', followed by 'fc'
      for (i = 0; (j = str.indexOf( eq, i )) >= 0; i = j + leq) {
        // An 'eq' already preceded by the rest of 'fc' is kept as one escape, not escaped twice.
        // So a\"b stays a\"b inside the quotes.
        if ((dl >= 0) && ((j - i) >= dl)
            && str.substring( j - dl, j - dl + lfc ).equals( fc ))
          escaped += str.substring( i, j - dl ) + fc; // already escaped
        else
          escaped += str.substring( i, j ) + fc;
      } // end for

      // now append the rest of the string followed by the closing quote
      escaped += str.substring( i ) + eq;

      return escaped;
    }
    return str;
  }
  // StringQuote

  // ***********************************************************************

  public static int StringArrayIndexOf( String[] sa, boolean ignoreCase, String s ) {
    if (sa != null)
      for (int i = 0; i < sa.length; ++i)
        if (StringEquals( sa[i], ignoreCase, s ))
          return i;
    return -1;
  }
  // StringArrayIndexOf

  public static String StringArrayToList( String[] stringArray, String delim ) {
    // Every element must be non-null, since toString is called on each one.
    int l = delim.length();
    if (stringArray.length > 0) {
      StringBuffer b = new StringBuffer( stringArray[0].toString() );
      for (int i = 1; i < stringArray.length; ++i)
        b.append( delim + stringArray[i].toString() );
      return b.toString();
    } else
      return "";
  }
  // StringArrayToList

  // parse the options at the front of 'argv' into 'settings', accepting only
  // the option names found in 'standardSettings' (an empty value there marks
  // an option that takes no argument); throw an IllegalArgumentException on
  // a malformed or unknown option; return the name of the last option if it
  // still awaits its value, otherwise an Integer holding the index of the
  // first argument not consumed
  public static Object StringArrayCommandLine( Properties settings, String[] argv, Properties standardSettings ) {
    // 'i' ends as the index of the first argument not consumed, or argv.length when all were
    // consumed.
    int i = -1; // index of the argument being examined
    String optionKey = null; // option awaiting its value
    // A pending option key means the whole next argument is taken as its value, even if it begins
    // with '-'.
    if (argv != null)
      while (++i < argv.length)
        if (optionKey != null) {
          // this argument is the value of the previous option
          settings.put( optionKey, argv[i] );
          optionKey = null;
        } else if (argv[i].charAt( 0 ) == '-') {
          int k = argv[i].length() - 1;
          // A lone "-" ends option parsing, and it is not consumed.
          if (0 == k) // parameter contains only a dash
            break;
            else {
              String n;
              if (argv[i].charAt( 1 ) != '-') {
                // not two dashes in a row, break argv[i] down by char
                n = null;
                optionKey = null;
                for (int j = 0; j < k;) {
                  n = String.valueOf( argv[i].charAt( j + 1 ) );
                  char s2 = '\0'; // character following 'n', if any
                  if (j < k - 1) {
                    s2 = argv[i].charAt( j + 2 );
                  }
                  // Option names are looked up through PropertiesCommandLineGet, so names longer
                  // than one character ignore case.
                  String s = PropertiesCommandLineGet( standardSettings, n );
                  if (s == null)
                    throw new IllegalArgumentException( "unknown option: " + argv[i] );
                  else {
                    // An option that takes a value consumes the rest of this argument, or else the
                    // next argument.
                    if (s.length() > 0) { // option takes a value
                      switch (s2) {
                      case '=':
                        optionKey = n;
                        n = argv[i].substring( j + 3 );
                        break;
                      case '-':
                      case '+':
                        throw new IllegalArgumentException( argv[i] );
                      default:
                        // the rest of the argument, if any, is the value
                        optionKey = n;
                        n = j < k - 1 ? argv[i].substring( j + 2 ) : null;
                        break;
                      } // end switch
                      j = k; // stop; the value is stored below
                    } else {
                      // option without an argument, optionally followed by '+' or '-'
                      switch (s2) {
                      // For a flag, a trailing '-' clears it and a trailing '+' sets it. Either
                      // form may repeat a flag, but a bare repeat is rejected.
                      case '-': {
                        settings.remove( n );
                        j += 2;
                        break;
                      }
                      case '+': {
                        settings.put( n, "" );
                        j += 2;
                        break;
                      }
                      default:
                        // repeated occurrence is an error
                        if (settings.get( n ) != null)
                          throw new IllegalArgumentException( argv[i] );
                        settings.put( n, "" );
                        ++j;
                        break;
                      } // end switch
                    } // if option takes a value
                  } // if this is a valid option character
                } // for: do all characters
              } else {
                if (k <= 2) { // "--" followed by a single character
                  throw new IllegalArgumentException( argv[i] );
                } else {
                  // string begins with two dashes
                  String mo = argv[i].substring( 2 );
                  int mp = mo.indexOf( '=' );
                  if (mp == 0)
                    throw new IllegalArgumentException( "illegal syntax: " + argv[i] );
                  if (mp < 0)
                    n = null;
                  else {
                    n = mo.substring( mp + 1 );
                    mo = mo.substring( 0, mp );
                  }
                  int r = mo.length() - 1;
                  char last = mo.charAt( r ); // last char
                  switch (last) {
                  case '-':
                  case '+':
                    optionKey = mo.substring( 0, r ).toLowerCase();
                    break;
                  default:
                    optionKey = mo.toLowerCase();
                    break;
                  }
                  // A long option name must have at least two characters after removing any
                  // trailing '+' or '-'.
                  if (optionKey.length() <= 1)
                    throw new IllegalArgumentException( "-- option names are more than 1 char long: " + argv[i] );
                  String s = PropertiesCommandLineGet( standardSettings, optionKey );
                  if (s == null)
                    throw new IllegalArgumentException( "unknown option: " + argv[i] );
                  // A flag given with '=' is rejected. A bare "--flag" stays as 'optionKey' and is
                  // stored as "" below.
                  if (s.length() <= 0) {
                    if (n != null)
                      throw new IllegalArgumentException( "option does not take an argument: " + argv[i] );
                    n = "";
                    switch (last) {
                    case '+':
                      settings.put( optionKey, "" );
                      optionKey = null;
                      break;
                    case '-':
                      settings.remove( optionKey );
                      optionKey = null;
                      break;
                    default:
                      break;
                    } // end switch
                  } else {
                    // The '+' and '-' suffixes apply only to flags.
                    switch (last) {
                    case '+':
                    case '-':
                      throw new IllegalArgumentException( argv[i] );
                    default:
                      break;
                    } // end switch
                  } // option takes an argument
                } // string begins with more than '--'
              } // string begins with '--'
              // Setting a value option a second time is rejected. With no inline value, the key
              // stays pending for the next argument.
              if (optionKey != null) {
                if (settings.get( optionKey ) != null)
                  throw new IllegalArgumentException( argv[i] );
                else if (n != null) {
                  settings.put( optionKey, n );
                  optionKey = null;
                } // otherwise the next argument holds the value
              }
            } // string begins with '-'
        } else
          break; // the first non-option argument ends the options

    // return a string object or an index in argv as an integer object
    return optionKey != null ? (Object) optionKey : (Object) new Integer( i );
  }
  // StringArrayCommandLine

  // Determine the size of a Vector 'v'. Return '0' if 'v' is 'null'.
  public static int VectorSize( Vector v ) {
    return v == null ? 0 : v.size();
  }
  // VectorSize

  public static int VectorIndexOfString( Vector v, boolean ignoreCase, String s ) {
    int size = VectorSize( v );
    if (size > 0)
      synchronized (v) {
        for (int i = 0; i < size; ++i) {
          Object o = v.elementAt( i );
          if ((o instanceof String) && StringEquals( (String) o, ignoreCase, s ))
            return i;
        }
      }
    return -1;
  }
  // VectorIndexOfString

  // add the elements of 'b' (using 'Vector.addElement') into 'a' and
  // return 'a' if both arguments are non-'null', 'a' if 'a' is
  // non-'null' && 'b' is 'null', or if 'a' is 'null', return 'b'
  public static Vector VectorAppend( Vector a, Vector b ) {
    if (a == null)
      return b;
    else if (b != null) {
      // Capacity is grown once, instead of one element at a time.
      int n = a.size() + b.size(); // expected length
      a.ensureCapacity( n ); // optimization
      // b.size() is read once. When 'a' and 'b' are the same Vector, the loop does not see the
      // elements it adds.
      for (int i = 0, m = b.size(); i < m; ++i)
        a.addElement( b.elementAt( i ) );
    }
    return a;
  }
  // VectorAppend

  // return a string serialization 'str' of 'v', comma-separated and
  // wrapped within math set brackets '{' and '}';
  // return 'null' if 'v' is 'null'
  public static String VectorAsSetString( Vector v ) {
    String str = null;
    if (v != null) {
      str = "{";
      int sz = v.size();
      for (int i = 0; i < sz; ++i)
        // a comma after every element but the last
        str += v.elementAt( i ).toString() + ((sz - 1) == i ? "" : ",");
      str += "}";
    }
    return str;
  }
  // VectorAsSetString

  /**
   * Return 'q' if it is a valid index into 'src', the index of the last element in
   * 'src' if 'q' is negative, or '-1' otherwise; if 'mustExist' is 'true' and the
   * result is negative, throw an IndexOutOfBoundsException instead.
   **/
  public static int VectorValidateIndex( Vector src, int q, boolean mustExist ) {
    // Any negative index selects the last element. With size 3, q = -1 gives 2, while q = 3 gives
    // -1.
    if (src == null || src.size() <= q)
      q = -1;
    else if (q < 0)
      // q < 0 => select the last element
      q = src.size() - 1;
    if (q < 0 && mustExist)
      throw new IndexOutOfBoundsException( "specified " + q + "; valid range 0.." + (src == null ? null : "" + (src.size() - 1)) );
    return q;
  }
  // VectorValidateIndex

  // ************************** Java utilities **************************

  public static String StringCommandLineCanonical( String s ) {
    s = s.trim();
    // A one-character option keeps its case, so "-a" and "-A" are distinct. Longer names are
    // lowercased.
    return s.length() > 1 ? s.toLowerCase() : s;
  }
  // StringCommandLineCanonical

  public static boolean PropertiesAreEqualOrNull( Properties p1, Properties p2, boolean ignoreCase ) {
    boolean flag = (p1 == p2);
    if (!flag) {
      Enumeration e1 = p1.propertyNames();
      flag = true;
      while (flag && e1.hasMoreElements()) {
        String k1 = (String) e1.nextElement();
        String v2 = p2.getProperty( k1 );
        // Keys absent from p2 do not count against equality. Only keys that p2 also defines must
        // match.
        flag = (v2 == null) || StringEquals( v2, ignoreCase, p1.getProperty( k1 ) );
      }
    }
    return flag;
  }
  // PropertiesAreEqualOrNull

  public static boolean PropertiesSupersetOf( Properties superset, Object o, boolean ignoreCase ) {
    boolean flag = (o instanceof Properties);
    if (flag) {
      Properties subset = (Properties) o;
      if (superset != o) {
        Enumeration e = subset.propertyNames();
        while (flag && e.hasMoreElements()) {
          String k1 = (String) e.nextElement();
          String v1 = superset.getProperty( k1 );
          // Every key of the subset must exist in 'superset' with an equal value. A non-Properties
          // 'o' gives false.
          flag = (v1 != null) && StringEquals( v1, ignoreCase, subset.getProperty( k1 ) );
        }
      }
    }
    return flag;
  }
  // PropertiesSupersetOf

  // return 'true' iff 'thiz' contains all of the same propertyName-value
  // pairs as 'o'
  public static boolean PropertiesEquals( Properties thiz, Object o ) {
    boolean flag = (o instanceof Properties);
    if (flag) {
      Properties that = (Properties) o;
      if (thiz != o) {
        // Equal sizes plus a match for every key of 'thiz' means the same set of pairs. A key
        // missing from 'that' gives null, which fails the match.
        flag = thiz.size() == that.size();
        if (flag) {
          Enumeration e1 = thiz.propertyNames();
          while (flag && e1.hasMoreElements()) {
            String k1 = (String) e1.nextElement();
            flag = StringEquals( thiz.getProperty( k1 ), false, that.getProperty( k1 ) );
          }
        }
      }
    }
    return flag;
  }
  // PropertiesEquals

  // use 'put' to set the property 'k' in 'p' to the
  // value 'v', and return the previous string formerly associated
  // with 'k' in 'p'; if 'k' only has one character, then note the
  // case, otherwise, if using the standard Properties class, ignore
  // the case
  public static String PropertiesCommandLinePut( Properties p, String k, String v ) {
    // A PropertiesExtended keeps keys exactly as given. Other Properties get the command-line
    // canonical form.
    if (!(p instanceof PropertiesExtended))
      k = StringCommandLineCanonical( k );
    Object val = p.put( k, v );
    return (String) val;
  }
  // PropertiesCommandLinePut

  // return the property 'k' in 'p', or 'def' if there is none; if 'k'
  // has more than one character, its case is ignored
  public static String PropertiesCommandLineGet( Properties p, String k, String def ) {
    return p.getProperty( StringCommandLineCanonical( k ), def );
  }
  public static String PropertiesCommandLineGet( Properties p, String k ) {
    return PropertiesCommandLineGet( p, k, null );
  }
  // PropertiesCommandLineGet

  // append to 'o' a line for each key of 'p', prefixed by '-' if the length
  // of the key is 1 or '--' otherwise, followed by '=' and its value if that
  // is non-empty; finally append a space and 'suffix'
  public static String PropertiesCommandLineUsage( Properties p, String o, String suffix ) {
    String q = o;
    Enumeration keys = p.propertyNames();
    while (keys.hasMoreElements()) {
      String k = (String) keys.nextElement();
      // Keys are shown in the same canonical form as PropertiesCommandLinePut uses. The value is
      // then looked up under that form.
      if (!(p instanceof PropertiesExtended))
        k = StringCommandLineCanonical( k );
      if (k.length() <= 1)
        q += "\n   -" + k;
      else
        q += "\n  --" + k;
      String v = p.getProperty( k );
      if (v.length() > 0)
        q += "=" + v;
    }
    return q + " " + suffix;
  }
  // PropertiesCommandLineUsage

  // convert 'properties' into a textual representation in which entries are
  // separated by 'keyToken', and each key and its value are separated by
  // 'valueToken'
  public static String PropertiesToKeyValueList( Properties properties, String valueToken, String keyToken ) {
    if (valueToken.length() < 1)
      throw new IllegalArgumentException( "keyValueSep String should not be empty" );
    if (keyToken.length() < 1)
      throw new IllegalArgumentException( "keySep String should not be empty" );

    String buf = "";
    // The Properties is locked so the entries cannot change while the string is built. No
    // separator precedes the first entry.
    synchronized (properties) {
      Enumeration e = properties.propertyNames();
      if (e.hasMoreElements()) {
        String k = (String) e.nextElement();
        buf += k + valueToken + properties.getProperty( k );
      }
      while (e.hasMoreElements()) {
        String k = (String) e.nextElement();
        buf += keyToken + k + valueToken + properties.getProperty( k );
      }
    }
    return buf;
  }
  // PropertiesToKeyValueList

  // return 2 strings, where the names are packaged in the first instance
  // and the values are in the second instance
  public static String[] PropertiesToLists( Properties properties, String delim ) {
    if (delim.length() < 1)
      throw new IllegalArgumentException( "separator String should not be empty" );

    String base = "";
    String prev = "";
    // Names and values are collected in the same enumeration order, so position n in each list
    // belongs to the same entry.
    synchronized (properties) {
      Enumeration e = properties.propertyNames();
      if (e.hasMoreElements()) {
        String k = (String) e.nextElement();
        base = k;
        prev = properties.getProperty( k );
      }
      while (e.hasMoreElements()) {
        String k = (String) e.nextElement();
        base += delim + k;
        prev += delim + properties.getProperty( k );
      }
    }
    return new String[] { base, prev };
  }
  // PropertiesToLists

  // return either the key and value pairs in 'p' in response to
  // Properties.load(String), or throw and propagate an IOException if
  // the file could not be loaded in by that name, 'name'; in any case,
  // make sure the opened FileInputStream is closed
  public static Properties PropertiesLoad( Properties p, String name )
      throws IOException {
    FileInputStream fis = null;
    try {
      // The stream is assigned inside the call, so the finally block can close it. If the
      // constructor fails, fis stays null.
      p.load( fis = new FileInputStream( name ) );
    }
    // any IO error goes to the caller, who decides what to do from here
    finally {
      if (fis != null)
        try {
          fis.close();
        } catch (IOException ioe) {
        }
    }
    return p;
  }
  // PropertiesLoad

  // remove zero length strings or all occurrences of those strings
  // equal to 'q', if any, from 'p'; if 'q' is 'null', only
  // remove zero length strings
  public static Properties PropertiesRemoveEmptyStrings( Properties p, String q ) {
    Enumeration ek;
    // Entries are removed while their names are being enumerated. propertyNames returns its own
    // set of names, so removal does not disturb the walk.
    for (ek = p.propertyNames(); ek.hasMoreElements();) {
      Object k = ek.nextElement();
      Object v = p.get( k );
      if (v instanceof String) {
        String s = (String) v;
        if ((s.length() <= 0) || s.equals( q ))
          p.remove( k );
      }
    }
    return p;
  }
  // PropertiesRemoveEmptyStrings

  // remove zero length strings from 'p'
  public static Properties PropertiesRemoveEmptyStrings( Properties p ) {
    return PropertiesRemoveEmptyStrings( p, null );
  }
  // PropertiesRemoveEmptyStrings

  public static Properties PropertiesSetTo( Properties p, Properties newContent ) {
    if (p != null) {
      p.clear();
      // 'p' keeps its identity. Only its contents are replaced.
      p = PropertiesAddFrom( p, newContent, true );
    }
    return p;
  }
  // PropertiesSetTo

  public static Properties PropertiesAddFrom( Properties to, Properties from, boolean overRide ) {
    if ((from != null) && (to != null)) {
      for (Enumeration e = from.propertyNames(); e.hasMoreElements();) {
        Object k = e.nextElement();
        // Without 'overRide', only keys missing from 'to' are copied. get() reads the table
        // directly, not the defaults.
        if (overRide || (to.get( k ) == null))
          to.put( k, from.get( k ) );
      }
    }
    return to;
  }
  // PropertiesAddFrom

  public static Properties PropertiesClone( Properties p ) {
    // The copy is always a PropertiesExtended. Only the entries visible through propertyNames are
    // copied, defaults included.
    return p == null ? p : PropertiesAddFrom( new PropertiesExtended(), p, true );
  }
  // PropertiesClone

  public static String FileGetAbsoluteParent( File f ) {
    return FileGetAbsoluteParent( f.getAbsolutePath() );
  }
  // FileGetAbsoluteParent

  public static String FileGetAbsoluteParent( String p ) {
    // construct two representatives of popping from an absolute path
    String up = File.separator + "..";
    String thiz = File.separator + ".";
    // p.lastIndexOf( File.separator ) effectively moves up the tree
    // towards file ancestors
    int lastSlash;
    // Trailing "." and ".." components are folded in while walking up the path. The loop stops at
    // the first ordinary directory name.
    for (; (lastSlash = p.lastIndexOf( File.separator )) > 0;) {
      // eliminate final slash by shrinking the string
      p = p.substring( 0, lastSlash );
      if (p.endsWith( up ))
        // prune a ".." directory out of the string
        p = p.substring( 0, lastSlash - up.length() );
      else if (p.endsWith( thiz )) {
        // prune a "." directory out of the string, keeping the separator
        // before it
        lastSlash = p.lastIndexOf( File.separator );
        if (lastSlash < 0)
          p = "";
        else
          p = p.substring( 0, lastSlash + 1 );
      } else
        // p ends in an ordinary directory name
        break;
    }
    // p must have at least -one- slash for it to be a File path ...
    return lastSlash < 0 ? "" : p.substring( 0, lastSlash ) + File.separator;
  }
  // FileGetAbsoluteParent

  /**
   * Return 'true' iff 'path' contains no separator, or does not begin with one
   * (after an optional drive prefix such as "C:").
   **/
  public static boolean FilePathIsRelative( String path ) {
    int s = path.indexOf( File.separator );
    int c = path.indexOf( ":" );
    // "C:\\x" has its separator at index 2 right after the drive, so it is absolute. "/a" has its
    // separator at index 0, also absolute.
    return s < 0 || (c == 1 && (s > 2)) || (c != 1 && s > 0);
  }
  // FilePathIsRelative

  public static boolean FilePathIsRelative( File p ) {
    return FilePathIsRelative( p.getPath() );
  }
  // FilePathIsRelative

  /**
   * Return 'true' iff 'file' does not exist but its name is still listed in its
   * existing parent directory, as for a link whose target is missing.
   **/
  public static boolean FileIsLinkToNowhere( File file ) {
    if ((file != null) && (!file.exists())) {
      // A dangling link fails exists() but is still listed by its directory, so the name is
      // matched against the listing.
      File parent = new File( file.getAbsoluteFile().getParent() );
      if (parent.exists() && parent.isDirectory()) {
        String name = file.getName();
        return parent.list( new FilenameFilter() {
          public boolean accept( File dir, String fileName ) {
            return name.equals( fileName );
          }
        } ).length > 0;
      }
    }
    return false;
  }
  // FileIsLinkToNowhere

  /**
   * Read lines of the form "orig,old,new" from standard input and print the result
   * of StringReplace for each, until an empty line or ".".
   **/
  public static void main( String[] ignoreThis ) {
    BufferedReader br = new BufferedReader( new InputStreamReader( System.in ) );
    System.err.println( "enter orig, old, new" );
    String s;
    try {
      while (((s = br.readLine()) != null) && (s.length() > 0) && !".".equals( s )) {
        StringTokenizer st = new StringTokenizer( s, "," );
        String orig = st.nextToken();
        String old = st.nextToken();
        // A missing third field replaces matches with "". A line with fewer than two fields ends
        // the loop with an exception.
        String repl = st.hasMoreTokens() ? st.nextToken() : "";
        System.err.println( "StringReplace(\"" + orig + "\", \"" + old + "\", \"" + repl + "\"): \"" + StringReplace( orig, old, repl ) + "\"" );
      }
    } catch (IOException ioe) {
      ioe.printStackTrace( System.err );
    }
  }
  // main

} // JavaUtilities
