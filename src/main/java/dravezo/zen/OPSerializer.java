package dravezo.zen;

import java.io.IOException;
import java.io.OutputStream;
import java.util.IdentityHashMap;
import java.util.Vector;

/**
	This class writes the objects and data of an OPArchiver in the form that
	OPDeserializer reads back.  An object is written as {fields}, preceded by
	=name when the representation packs name its class; a Vector as (items);
	an array as :n[items]; null as ~.  Every object, Vector and array gets an
	ID, counted from 0 in writing order, and is written as @ID; when it
	comes again.  Items are keyed by the enclosing class info's field for
	their class.
*/
class OPSerializer
{
	protected OutputStream			_fOut;
	protected OPEncoder				_fArchiver;
	protected OPRepPacks			_fRepPacks;

	/**
		the running checksum of every byte written, counted as SimpleChecksum
		does.  The archiver sets the starting value.
	**/
	protected long					_fCheckSum;

	// class info of the object being written, and of those enclosing it
	protected OPClassInfoOb			_fClassInfo;
	/**
	 * Holds the class infos of the enclosing objects; writeBody pushes one before a body and pops
	 * it after.
	 */
	protected OPClassInfoStack		_fStack = new OPClassInfoStack();

	// IDs of the objects, Vectors and arrays written so far, by identity
	protected IdentityHashMap		_fIDs = new IdentityHashMap();
	protected int					_fID = 0;

	OPSerializer(OutputStream ostream, OPEncoder archiver, OPRepPacks outgoing)
	{
		_fOut = ostream;
		_fArchiver = archiver;
		_fRepPacks = outgoing;
	}

	protected void writeOutput(char c) throws IOException
	{
		_fOut.write(c);
		// Same rule as SimpleChecksum: CR and LF are skipped, other bytes are added signed.
		if (c != '\r' && c != '\n')
			_fCheckSum += (byte)c;
	}

	protected void serializeAsciiString(String s) throws IOException
	{
		for (int i = 0; i < s.length(); i++)
			writeOutput(s.charAt(i));
	}

	/**
		Writes the string quoted, or ~ for null.  Quotes and backslashes are
		escaped, and every character outside printable ASCII is written as
		a backslash-u escape with four hex digits.
	**/
	protected void serializeString(String s) throws IOException
	{
		if (s == null) {
			writeOutput('~');
			return;
		}
		writeOutput('"');
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '"' || c == '\\') {
				writeOutput('\\');
				writeOutput(c);
			} else if (c < 0x20 || c > 0x7E) {
				// Adding 0x10000 gives the hex digits their leading zeros.
				serializeAsciiString("\\u" + Integer.toHexString(c + 0x10000).substring(1));
			} else
				writeOutput(c);
		}
		writeOutput('"');
	}

	protected void flush() throws IOException
	{
		_fOut.flush();
	}

	/**
		Writes ~ for null or @ID; for an object already written, and then
		returns true.
	**/
	private boolean writeReference(Object ob) throws IOException
	{
		if (ob == null) {
			writeOutput('~');
			return (true);
		}
		// Lookup is by identity, so equal but distinct objects each get their own body and ID.
		Integer id = (Integer)_fIDs.get(ob);
		if (id == null)
			return (false);
		serializeAsciiString("@" + id + ";");
		return (true);
	}

	private void newID(Object ob)
	{
		_fIDs.put(ob, Integer.valueOf(_fID++));
	}

	/**
		Writes the object after its key.  The root, written first, is always
		a plain body, since the reader is handed its object.
	**/
	protected void writeObject(Object ob) throws IOException, OPCodingException
	{
		if (writeReference(ob))
			return;
		if (ob instanceof Vector) {
			newID(ob);
			writeOutput('(');
			// The items are copied once, and that copy is what gets written.
			Object[] items = ((Vector)ob).toArray();
			writeItems(items, 0, items.length);
			writeOutput(')');
		} else if (ob instanceof Object[]) {
			Object[] a = (Object[])ob;
			writeObjectArray(a, 0, a.length);
		} else if (ob instanceof OPCodable) {
			String name = _fRepPacks.get(ob.getClass().getName());
			// Only nested objects carry =name. The root, written with no enclosing class info,
			// never does.
			if (name != null && _fClassInfo != null)
				serializeAsciiString("=" + name);
			writeBody((OPCodable)ob);
		} else
			throw new OPCodingException("Cannot archive an object of class " + ob.getClass().getName());
	}

	/**
		Writes the elements first up to but not including last.
	**/
	protected void writeObjectArray(Object[] objects, int first, int last)
		throws IOException, OPCodingException
	{
		if (writeReference(objects))
			return;
		newID(objects);
		// For example, first 2 and last 5 give ":3[". The ID stands for the whole array even when
		// only a slice is written.
		serializeAsciiString(":" + (last - first) + "[");
		writeItems(objects, first, last);
		writeOutput(']');
	}

	/**
		Writes the key, the internal name of the object's class, then its
		body.
	**/
	protected void writeRepresentation(String key, Object ob)
		throws IOException, OPCodingException
	{
		serializeAsciiString(key);
		// The key is already written, so a repeated object is just key@ID;.
		if (writeReference(ob))
			return;
		String name = _fRepPacks.get(ob.getClass().getName());
		if (name == null)
			throw new OPCodingException("No representation name for class " + ob.getClass().getName());
		serializeAsciiString("=" + name);
		writeBody((OPCodable)ob);
	}

	private void writeItems(Object[] items, int first, int last)
		throws IOException, OPCodingException
	{
		for (int i = first; i < last; i++) {
			if (i != first)
				writeOutput(',');
			if (writeReference(items[i]))
				continue;
			// An item's key comes from the enclosing class info, by the item's class name. Items
			// are written without =name.
			String key = _fClassInfo.getFieldName(items[i].getClass().getName());
			if (key == null || !(items[i] instanceof OPCodable))
				throw new OPCodingException("No field describes items of class " + items[i].getClass().getName());
			serializeAsciiString(key);
			writeBody((OPCodable)items[i]);
		}
	}

	private void writeBody(OPCodable ob) throws IOException, OPCodingException
	{
		newID(ob);
		// The enclosing class info is saved so nested bodies look up their own fields. It is
		// restored after the closing brace.
		_fStack.push(_fClassInfo);
		_fClassInfo = new OPClassInfoOb(ob.getClass().getName());
		// The class info is described before encoding because writeItems reads it for item keys.
		ob.op_describeClassInfo(_fClassInfo);
		writeOutput('{');
		ob.op_encode(_fArchiver);
		writeOutput('}');
		_fClassInfo = _fStack.pop();
	}
}
