/*
 * Describes a communication interface of a source class as a hidden expert bean feature, and finds
 * the source's add and remove methods for it by name.
 */
package dravezo.zen;

import java.beans.FeatureDescriptor;
import java.beans.IntrospectionException;
import java.lang.reflect.Method;

public class OPCommDescriptor extends FeatureDescriptor {
	private Class sourceClass;
	private Class interfaceClass;
	
/**
 * Both classes must be non-null; preFlight is stored as the named value PreFlight.
 */
public OPCommDescriptor
	(Class source, Class comm, Boolean preFlight, String key)
throws IntrospectionException {
	if ((source == null) || (comm == null)) {
		throw new IntrospectionException("Cannot make proper OPCommDescriptor");
	}
	sourceClass = source;
	interfaceClass = comm;
	setDisplayName(interfaceClass.getName());
	setExpert(true);
	setHidden(true);
	setName(key);
	setShortDescription(comm.getName());
	setValue("PreFlight", preFlight);
}
public Method getAddOPCommMethod() {
	Method[] methods = sourceClass.getMethods();
	// Uses the text after the last dot, so interface a.b.Foo yields addFoo; the first public
	// method so named is returned whatever its parameters, else null.
	String mname = "add" + interfaceClass.getName().substring(interfaceClass.getName().lastIndexOf(".") + 1);
	for (int i = 0; i < methods.length; i++) {
		if (mname.equals(methods[i].getName())) {
			return methods[i];
		}
	}
	return null;
}
public Method getRemoveOPCommMethod() {
	Method[] methods = sourceClass.getMethods();
	String mname = "remove" + interfaceClass.getName().substring(interfaceClass.getName().lastIndexOf(".") + 1);
	for (int i = 0; i < methods.length; i++) {
		if (mname.equals(methods[i].getName())) {
			return methods[i];
		}
	}
	return null;
}
public Method[] getOPCommMethods() {
	return interfaceClass.getMethods();
}
public Class getOPCommClass() {
	return interfaceClass;
}
}
