package dravezo.zen;

/**
	Used to describe the fields and structure of an OPCodableObject.
	
*/

public class OPClassInfoOb implements OPClassInfo
{

//	the first INC number of elements are initially allocated. 
	final static int EL_INC = 8;
	/**
	 * Fields start with room for 24 entries and classes with 8.
	 */
	final static int ARRAY_INC = EL_INC * 3;

	/**
		The name of the class that this class info represents.  The
		<code>fieldExists</code> routine uses this name when reporting
		duplicate fields.
	**/
	protected String className;

	/**
	 * Number of used slots in classNames and classVersions; entries at or past it are unused.
	 */
	protected int classCount;
	
	protected String[] classNames;
	
	protected int[] classVersions;
	
	/**
	 * Number of used slots in the three parallel field arrays, which share one index per field.
	 */
	protected int fieldCount;

	protected String[] fieldNames;
	
	protected byte[] fieldTypes;

	protected String[] fieldClassNames;
	
/**
	The field type matching table that is used for converting persistent type
	descriptions into String readable versions.  The indexes to this table are
	byte values equal to the correct type description that is used in the 
	<code>fieldTypes</code> array above.

**/
	private static String[] fieldTypeString = {"BOOLEAN_TYPE",							//	0
												"BOOLEAN_ARRAY_TYPE",
												"CHAR_TYPE",
												"CHAR_ARRAY_TYPE",
												"BYTE_TYPE",						//	4
												"BYTE_ARRAY_TYPE",
												"SHORT_TYPE",
												"SHORT_ARRAY_TYPE",
												"INT_TYPE",							//	8
												"INT_ARRAY_TYPE",
												"LONG_TYPE",		
												"LONG_ARRAY_TYPE",
												"FLOAT_TYPE",						//	12
												"FLOAT_ARRAY_TYPE",
												"DOUBLE_TYPE",
												"DOUBLE_ARRAY_TYPE",
												"STRING_TYPE",						//	16	
												"STRING_ARRAY_TYPE",
												"OBJECT_TYPE",
												"OBJECT_ARRAY_TYPE",
												"REPRESENTATION_TYPE"				//	20
												};

/**
	Create the class info object, which is used to hold the class hierarchy
	values and the field names and their types. The class names, versions,
	field names, types, and class field names are all stored in separate
	dynamic arrays.  

	@param className		the class to whom this class information refers.
**/
	public OPClassInfoOb(String className)
	{
		this.className = className;

		this.classNames = new String[OPClassInfoOb.EL_INC];
		this.classVersions = new int[OPClassInfoOb.EL_INC];
		
		this.fieldNames = new String[OPClassInfoOb.ARRAY_INC];
		this.fieldTypes = new byte[OPClassInfoOb.ARRAY_INC];
		this.fieldClassNames = new String[OPClassInfoOb.ARRAY_INC];
	}


/**
	Add the class into the class hierarchy arrays.  If the number of classes in
	the hierarchy exceeds the current limit of the array currently allocated,
	allocate more space.
	@param	className		The name of the class that is being added the
							hierarchy.
	@param	classVersion	The version number of this level of the
	hierarchy.
**/
	public void addClass(String className, int classVersion)
	{
		// Passing the index about to be written grows the arrays exactly when it equals their
		// length; the ninth class, at index 8, grows them from 8 to 16.
		this.ensureClassCapacity(this.classCount);

		this.classNames[this.classCount] = className;
		this.classVersions[this.classCount] = classVersion;
		this.classCount++;
	}

/**
	Add a field to the class description.  It is up to the OPCodableObject
	to decide whether a field is to be saved as a part of the persistent
	description of that class.  If the field being added has no name, the
	class name of the new field is used as its name.
	
	@param	fieldName			The name of the field.
	@param	fieldType			The byte value used to represent the type of
								the field.  The types are defined in OPCodable.
	@param	objectClassName		The name of the class of the field being added.
								If this field is not an object field or an
								object array field, this value should be 
								equal to "".
**/
	public void addField(String fieldName, byte fieldType, 
						String objectClassName)
	{
		// Capacity is ensured before the duplicate check, so the arrays may grow even when the
		// field is then ignored.
		this.ensureFieldCapacity(this.fieldCount);

		// The first entry for a name wins; later ones are dropped with a console message. The
		// check uses the name as passed, before a null name is replaced by objectClassName.
		if (!this.fieldExists(fieldName)) {
			this.fieldNames[this.fieldCount] = 
				(fieldName == null) ? objectClassName : fieldName;
			this.fieldTypes[this.fieldCount] = fieldType;
			this.fieldClassNames[this.fieldCount] = objectClassName;
			this.fieldCount++;
		}
	}


/**
	Add a field to the class description.  It is up to the OPCodableObject
	to decide whether a field is to be saved as a part of the persistent
	description of that class.  The field's class name is recorded as
	"&lt;Unknown class&gt;".
	
	@param	fieldName			The name of the field.
	@param	fieldType			The byte value used to represent the type of
								the field.  The types are defined in OPCodable.
**/
	public void addField(String fieldName, byte fieldType)
	{
		this.ensureFieldCapacity(this.fieldCount);

		if (!this.fieldExists(fieldName)) {
			this.fieldNames[this.fieldCount] = fieldName;
			this.fieldTypes[this.fieldCount] = fieldType;
			this.fieldClassNames[this.fieldCount] = "<Unknown class>";
			this.fieldCount++;
		}
	}


/**
	This method checks to whether the field specified by
	the name <code>fieldName</code> exists in this class info.
	@param fieldName		the name of the field being checked.
**/
	private boolean fieldExists(String fieldName)
	{
		// Only the used slots are scanned.
		for (int i = 0; i < this.fieldCount; i++) {
			if (this.fieldNames[i].equals(fieldName)) {
				System.out.println("duplicate field name '" + fieldName +
					"' for class '" + this.className + "', duplicate " +
					"ignored.");
				return (true);
			}
		}
		return (false);
	}

/**
	Return the name of the class for which this class information 
	is describing.
	@return	The name of this class.
**/
	public String className()
	{
		return (this.className);
	}

/**
	Return the number of classes saved under this class info.
	@return The number of classes saved in this class info.
**/
	public int classCount()
	{
		return (this.classCount);
	}

/**
	Return the name of all of the classes in the class hierarchy under this
	class. This hierarchy includes all of super classes of this class, as
	well as other classes that have been added to this class information.
	@return A trimmed String array of the class hierarchy names.
**/
	public String[] classNames()
	{
		// A new array trimmed to classCount is returned, so callers may change it without
		// affecting this object.
		String[] classNames = new String[this.classCount]; 

		System.arraycopy(this.classNames, 0, classNames, 0, classCount);
		return (classNames);
	}


/**
	Return the version for each class in the class hierarchy.
	@return A trimmed integer array containing the version numbers of the
	class hierarchy.
**/
	public int[] classVersions()
	{
		int[] classVersions = new int[this.classCount];
		
		System.arraycopy(this.classVersions, 0, classVersions, 0, classCount);
		return (classVersions);
	}

/**
	Return the number of fields that have been added to this class info.
	@return The number of fields representing this class or its super-classes.
**/
	public int fieldCount()
	{
		return (this.fieldCount);
	}

/**
	Return the a list of all of the fields saved in this class info.
	@return A trimmed String array of the field names of the class or its
	super-classes.
**/
	public String[] fieldNames()
	{
		String[] fieldNames = new String[this.fieldCount];
		
		System.arraycopy(this.fieldNames, 0, fieldNames, 0, this.fieldCount);
		return (fieldNames);
	}

/**
	Returns an array of the field types.  This array is trimmed from the
	field array elements not used.
	@return		The field types for the field names of this field array.
**/
	public byte[] fieldTypes()
	{
		byte[] fieldTypes = new byte[this.fieldCount];
		
		System.arraycopy(this.fieldTypes, 0, fieldTypes, 0, this.fieldCount);
		return (fieldTypes);
	}

/**
	Return the trimmed array of each field object's class.
	@return An array containing the field values of each object's class 
	name.
**/
	public String[] fieldClassNames()
	{
		String[] fieldClassNames = new String[this.fieldCount];
		
		System.arraycopy(this.fieldClassNames, 0, fieldClassNames, 0, 
				this.fieldCount);
		return (fieldClassNames);
	}


/**
	This method checks the capacity of the current class arrays and allocates
	new ones of at least <code>newCapacity</code> elements, copying
	all of the old stuff into the new elements.
	@param	newCapacity	The new minimum capacity of the classes.
**/
	protected void ensureClassCapacity(int newCapacity)
	{
		// Nothing grows while the index still fits; an index equal to the length triggers growth.
		if (newCapacity < this.classNames.length)
			return;

		int currentCapacity;

		// A zero-length array would stay empty under doubling, so it restarts at EL_INC.
		if (this.classNames.length == 0) 
			currentCapacity = OPClassInfoOb.EL_INC;
		else currentCapacity = 2 * this.classNames.length;
		// Doubling repeats for larger requests: asking for 40 with length 8 gives 16, 32, then 64.
		while (currentCapacity < newCapacity)
			currentCapacity = 2 * currentCapacity;

		int oldCapacity = this.classNames.length;
		String[] oldClassNames = this.classNames;
		int[] oldClassVersions = this.classVersions;

		this.classNames = new String[currentCapacity];
		this.classVersions = new int[currentCapacity];

		// Only the old length is copied; the rest of the new arrays stays null or 0.
		System.arraycopy(oldClassNames, 0, this.classNames, 0, oldCapacity);
		System.arraycopy(oldClassVersions, 0, this.classVersions, 0, 
				oldCapacity);
	}

/**
	This method checks the capacity of the current field arrays and allocates
	new ones of at least <code>newCapacity</code> elements, copying
	all of the old stuff into the new elements.
	@param	newCapacity	The new minimum capacity of the fields.
**/
	protected void ensureFieldCapacity(int newCapacity)
	{
		// A negative result means the index already fits.
		int currentCapacity = this.fieldCapacityFor(newCapacity);

		if (currentCapacity < 0)
			return;

		int oldCapacity = this.fieldNames.length;
		String[] oldFieldNames = this.fieldNames; 
		byte[] oldFieldTypes = this.fieldTypes;
		String[] oldFieldClassNames = this.fieldClassNames;

		this.fieldNames = new String[currentCapacity]; 
		this.fieldTypes = new byte[currentCapacity];
		this.fieldClassNames = new String[currentCapacity];

		System.arraycopy(oldFieldNames, 0, this.fieldNames, 0, oldCapacity); 
		System.arraycopy(oldFieldTypes, 0, this.fieldTypes, 0, oldCapacity);
		System.arraycopy(oldFieldClassNames, 0, this.fieldClassNames, 0, 
		oldCapacity);
	}


/**
	This method returns the next capacity if an increase in capacity
	is required.  Otherwise, the return value is -1.
	@param	newCapacity		The minimum number of fields required.
**/
	public int fieldCapacityFor(int newCapacity)
	{
		// Same rule as ensureClassCapacity: requesting index 24 grows 24 slots to 48.
		if (newCapacity < this.fieldNames.length)
			return (-1);
		int currentCapacity;
		if (this.fieldNames.length == 0) 
			currentCapacity = OPClassInfoOb.ARRAY_INC;
		else currentCapacity = 2 * this.fieldNames.length;
		while (currentCapacity < newCapacity)
			currentCapacity = 2 * currentCapacity;
		return (currentCapacity);
	}

/**
	Returns the class of this field object or field object array.  The
	result is determined from searching the field set of this class description
	for a field with a matching field name.  If a match is not found, a null value
	is returned.
	@param	objectName	The name of the field of the object or object array
						being searched for.
	@return		The class of this field or its array elements.
**/
	protected Class getFieldClass(String objectName) 
						throws ClassNotFoundException
	{
		String name;
		int i = 0;

		try {
			for (i = 0; i < this.fieldCount; i++) {
				// objectName must not be null; the first field with that name decides.
				if (objectName.equals(this.fieldNames[i])) {
					name = this.fieldClassNames[i];
					// Class.forName throws ClassNotFoundException when the recorded name cannot be
					// loaded; a null return means no field has that name.
					return (Class.forName(name));
				}
			}
		} catch (IllegalArgumentException iae) {
			throw new ClassNotFoundException("Class not found for key: " +
			objectName + " class: " + this.fieldClassNames[i]);
		}

		return (null);
	}


/**
	Returns this field object's or field object array's class name.  The
	result is determined from searching the field set of this class 
	information for a field with a matching object name.  
	If a match is found, the name of the field's class is return.
	If a match is not found, a null value
	is returned.
	@param	objectName	The name of the field of the object or object array
						being searched for.
	@return		The class name of this field or its array elements.
**/
	protected String getFieldClassName(String objectName)
	{
		for (int i = 0; i < this.fieldCount; i++) {
			if (objectName.equals(this.fieldNames[i])) {
				return (this.fieldClassNames[i]);
			}
		}

		return (null);
	}


/**
	Returns this field object's or field object array's field name.  The
	result is determined from searching the field set of this class 
	information for a field with a matching object's class name.  
	If a match is found, the name of the field is returned.
	If a match is not found, a null value
	is returned.
	@param	objectClassName	The class name of the field of the object or
						object array being searched for.
	@return		The name of this field.
**/
	protected String getFieldName(String objectClassName)
	{
		for (int i = 0; i < this.fieldCount; i++) {
			// Matches on the recorded class name and returns the first field recorded with it.
			if (objectClassName.equals(this.fieldClassNames[i])) {
				return (this.fieldNames[i]);
			}
		}

		return (null);
	}


/**
	Creates a String representation of this class information.
**/
	public String toString()
	{
		// Only a sizing hint; the buffer grows as needed.
		int initialCapacity = 128;				// a least this many little ones...
		StringBuffer cstr = new StringBuffer(initialCapacity);

		cstr.append("class name '" + this.className + "'\n");
		for (int i = 0; i < this.fieldCount; i++) {
			cstr.append(this.fieldNames[i]);
			cstr.append(" ");
			// The type byte indexes fieldTypeString, whose order must match the OPCodable codes 0
			// to 20; any other value throws ArrayIndexOutOfBoundsException.
			cstr.append(OPClassInfoOb.fieldTypeString[this.fieldTypes[i]]);
			cstr.append(" ");
			cstr.append(this.fieldClassNames[i]);
			cstr.append("\n");
		}
		return (cstr.toString());
	}

}
