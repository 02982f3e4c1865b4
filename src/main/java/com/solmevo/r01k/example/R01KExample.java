package com.solmevo.r01k.example;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import javax.naming.InitialContext;

import weblogic.ejb.container.deployer.EJBDeployer;

import com.solmevo.r01f.xml.marshalling.XOManager;
import com.solmevo.r01k.ejb.services.searchengine.R01KIndexEngineServicesSL;
import com.solmevo.r01k.ejb.services.searchengine.R01KIndexEngineServicesSLHome;
import com.solmevo.r01k.ejb.services.searchengine.R01KIndexEngineServicesSLLocalHome;
import com.solmevo.r01k.ejb.services.searchengine.R01KIndexEngineServicesSL_8ackiy_HomeImpl;
import com.solmevo.r01k.ejb.services.searchengine.R01KIndexEngineServicesSL_8ackiy_LocalHomeImpl;
import com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL;
import com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSLHome;
import com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSLLocalHome;
import com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL_dm2ou4_HomeImpl;
import com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL_dm2ou4_LocalHomeImpl;
import com.solmevo.r01m.context.R01MAuthManager;
import com.solmevo.r01m.context.R01MUserContext;

/**
 * The start: does the application server's part (deploys the beans on the server stand-in), gets
 * the remote interface of the named bean from its home and calls one of its business methods.
 * <pre>
 *   R01KExample search|index method [arg ...]
 * </pre>
 * Arguments: text as it is, @file for the text of a file, numbers and booleans parsed, null, and
 * object arguments read from the XML file @file with the platform's XML marshalling. A user context
 * argument is not given: it is the platform's master system context.
 */
public class R01KExample {
	/**
	 * Set only after all four deploys succeed. After a failed deploy, the next call runs all four
	 * again, including those that already went through.
	 */
	private static boolean _deployed;

	public static synchronized void deploy() throws Exception {
		if (_deployed) return;
		EJBDeployer.deploy(R01KSearchEngineServicesSLHome.JNDI_NAME,R01KSearchEngineServicesSL_dm2ou4_HomeImpl.class);
		EJBDeployer.deploy(R01KSearchEngineServicesSLLocalHome.JNDI_NAME,R01KSearchEngineServicesSL_dm2ou4_LocalHomeImpl.class);
		EJBDeployer.deploy(R01KIndexEngineServicesSLHome.JNDI_NAME,R01KIndexEngineServicesSL_8ackiy_HomeImpl.class);
		EJBDeployer.deploy(R01KIndexEngineServicesSLLocalHome.JNDI_NAME,R01KIndexEngineServicesSL_8ackiy_LocalHomeImpl.class);
		_deployed = true;
	}
	/**
	 * Calls a business method of the remote interface of a bean and returns what comes back
	 */
	public static Object call(String bean,String methodName,String... args) throws Throwable {
		deploy();
		Object remote;
		Class<?> remoteInterface;
		if ("search".equals(bean)) {
			// Looked up by JNDI_NAME, the name deploy registered it under, not by COMP_NAME.
			remote = ((R01KSearchEngineServicesSLHome)new InitialContext().lookup(R01KSearchEngineServicesSLHome.JNDI_NAME)).create();
			remoteInterface = R01KSearchEngineServicesSL.class;
		} else if ("index".equals(bean)) {
			remote = ((R01KIndexEngineServicesSLHome)new InitialContext().lookup(R01KIndexEngineServicesSLHome.JNDI_NAME)).create();
			remoteInterface = R01KIndexEngineServicesSL.class;
		} else {
			throw new IllegalArgumentException("Unknown bean " + bean + ": search or index");
		}
		// Takes the first public method whose name and argument count fit. Overloads with the same
		// count are not told apart by type, so the order getMethods returns decides.
		for (Method method : remoteInterface.getMethods()) {
			Class<?>[] types = method.getParameterTypes();
			boolean withUserContext = types.length > 0 && types[0] == R01MUserContext.class;
			// A leading R01MUserContext parameter is not counted against args. For example,
			// m(R01MUserContext,String,int) matches two arguments.
			if (!method.getName().equals(methodName) || types.length != args.length + (withUserContext ? 1 : 0)) continue;
			Object[] params = new Object[types.length];
			if (withUserContext) params[0] = R01MAuthManager.createMasterSystemUserContext();
			// Arguments fill the trailing parameters. With three parameters and two args, the args
			// go to positions 1 and 2, after the context.
			for (int i = 0; i < args.length; i++) params[params.length - args.length + i] = _param(types[params.length - args.length + i],args[i]);
			try {
				return method.invoke(remote,params);
			} catch (InvocationTargetException itEx) {
				// Unwraps the cause, so the caller sees the bean's own exception rather than the
				// reflection wrapper.
				throw itEx.getCause();
			}
		}
		throw new IllegalArgumentException("The " + bean + " bean has no method " + methodName + " with " + args.length + " arguments");
	}
	private static Object _param(Class<?> type,String arg) throws Exception {
		// The text null means a null argument only for object types. For a primitive it is parsed
		// as text: an int fails and a boolean becomes false.
		if ("null".equals(arg) && !type.isPrimitive()) return null;
		// A leading @ treats the rest as a path and decodes that file as UTF-8, so text starting
		// with @ cannot be passed as it is.
		String text = arg.startsWith("@") ? new String(Files.readAllBytes(Paths.get(arg.substring(1))),StandardCharsets.UTF_8) : arg;
		if (type == String.class || type == Object.class) return text;
		if (type == int.class || type == Integer.class) return Integer.valueOf(text.trim());
		if (type == long.class || type == Long.class) return Long.valueOf(text.trim());
		// Boolean.valueOf gives false for any text other than true, in any case, so a mistyped
		// value is not an error.
		if (type == boolean.class || type == Boolean.class) return Boolean.valueOf(text.trim());
		// Any other type is read as XML. The result is not checked against the parameter type, so
		// a mismatch fails only at invoke.
		return XOManager.getObject(null,text);
	}
	public static void main(String[] args) {
		// Exit codes: 2 for bad usage, 1 when the call throws, 0 on success.
		if (args.length < 2) {
			System.err.println("Usage: R01KExample search|index method [arg ...]");
			System.exit(2);
		}
		try {
			Object result = call(args[0],args[1],Arrays.copyOfRange(args,2,args.length));
			System.out.println(result == null || result instanceof String || result instanceof Number || result instanceof Boolean ? String.valueOf(result)
																																: XOManager.getXML(null,result));
			System.exit(0);
		} catch (Throwable th) {
			System.out.println("EXCEPTION: " + th);
			for (Throwable cause = th.getCause(); cause != null; cause = cause.getCause()) System.out.println("  caused by: " + cause);
			System.exit(1);
		}
	}
}
