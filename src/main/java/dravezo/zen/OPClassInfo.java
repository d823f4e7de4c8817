package dravezo.zen;

/**
	This interface is used to describe the structure of an OPCodableObject and
	its super classes.  In addition both the field type and name must be
	described.  It is up to the OPCodableObject and its super classes as
	to how they describe themselves.
	
*/
public interface OPClassInfo
{


/**
	The OPCodableObject describes each class within the class hierarchy.
**/
	public void addClass(String className, int classVersion);
	
/**
	For a given OPCodableObject, each field must be described.  This includes
	the field name, the field type (except object and object array
	types). For traditional object and object arrays, this call involves the
	field name, the object type (i.e. OBJECT_TYPE or OBJECT_ARRAY_TYPE,
	and the object's class name --> i.e. java.lang.Object
**/
	public void addField(String name, byte fieldType, String objectClassName);

/**
	For a given OPCodableObject, each field must be described.  This includes
	the field name, the field type (except object and object array
	types). For traditional object and object arrays, this call involves the
	field name, the object type (i.e. OBJECT_TYPE or OBJECT_ARRAY_TYPE,
**/
	public void addField(String name, byte fieldType);

	/**
	 * Redeclared so implementations give a readable listing of what was described; OPClassInfoOb
	 * lists the class name, then one line per field with its name, type name and field class name.
	 */
	public String toString();
}
