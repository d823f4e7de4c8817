// Stand-in for the outside library JOGL 1 (net.java.games.jogl): only the members this project calls.
package net.java.games.jogl;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.util.Arrays;
import java.util.HashMap;

import com.jogamp.opengl.GL2;
import com.jogamp.opengl.GLContext;

/**
 * Sends each call on the old GL to the same-named GL2 method of the GL current on the calling
 * thread (a proxy over all of GL2 would be too large to load).
 */
class GLProxy implements InvocationHandler {

	static final GL sGL = (GL) Proxy.newProxyInstance(GL.class.getClassLoader(), new Class[] { GL.class }, new GLProxy());

	private HashMap _fMethods = new HashMap();

	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		if (method.getDeclaringClass() == Object.class)
			return method.invoke(this, args);
		Method target;
		synchronized (_fMethods) {
			target = (Method) _fMethods.get(method);
			if (target == null) {
				target = _findGL2Method(method.getName(), method.getParameterTypes());
				_fMethods.put(method, target);
			}
		}
		if (args != null && target.getParameterTypes().length > args.length) {
			// old array call: JOGL 2 takes an offset after the array
			args = Arrays.copyOf(args, args.length + 1);
			args[args.length - 1] = Integer.valueOf(0);
		} else if (args != null && args[args.length - 1] instanceof float[]) {
			args[args.length - 1] = FloatBuffer.wrap((float[]) args[args.length - 1]);
		}
		try {
			return target.invoke(GLContext.getCurrentGL().getGL2(), args);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}

	private static Method _findGL2Method(String name, Class[] types) throws NoSuchMethodException {
		try {
			return GL2.class.getMethod(name, types);
		} catch (NoSuchMethodException e) {
		}
		Class[] withOffset = Arrays.copyOf(types, types.length + 1);
		withOffset[types.length] = int.class;
		try {
			return GL2.class.getMethod(name, withOffset);
		} catch (NoSuchMethodException e) {
		}
		types[types.length - 1] = Buffer.class;
		return GL2.class.getMethod(name, types);
	}
}
