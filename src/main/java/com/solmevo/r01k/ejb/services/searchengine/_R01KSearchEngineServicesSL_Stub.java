/*
 * Acts as the client-side proxy for a remote search-engine session bean reached over RMI-IIOP.
 * Each business method and each EJBObject method turns its call into a CORBA request named after
 * the operation, writes the arguments in declared order, invokes it and reads the reply as the
 * declared return type. When the server answers with an application exception, the repository id
 * at the head of the reply decides the outcome: a known checked exception is unmarshalled and
 * rethrown through rethrow, and any other id becomes an UnexpectedException carrying that id. A
 * RemarshalException makes the method call itself again with the same arguments, and CORBA system
 * exceptions are turned into RemoteException by Util.mapSystemException. The only shared state is
 * the repository id array returned by _ids and the lazily loaded Class fields that the methods
 * fill through loadClass.
 */
package com.solmevo.r01k.ejb.services.searchengine;

import com.solmevo.r01m.exceptions.R01MSearchInitializeException;
import com.solmevo.r01m.exceptions.R01MSearchPerformerException;
import com.solmevo.r01m.exceptions.R01MSearchStorageException;
import com.solmevo.r01m.objects.searchengine.results.R01MSearchResultItem;
import com.solmevo.r01m.objects.searchengine.results.R01MSessionSearchInitResult;

import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.util.List;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.ejb.RemoveException;
import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;
import javax.rmi.PortableRemoteObject;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.RemarshalException;

/**
 * Extends the CORBA Stub base so that _request, _invoke and _releaseReply go through the ORB
 * delegate. It implements both EJBObject and the service interface, so one reference serves the
 * container methods and the search methods alike.
 */
public final class _R01KSearchEngineServicesSL_Stub extends Stub implements EJBObject,R01KSearchEngineServicesSL {
    /**
     * Repository ids of the interfaces this reference supports, EJBObject first and the search
     * service second; _ids hands out this very array rather than a copy.
     */
    private static String[] typeIds 
	 =  { "RMI:javax.ejb.EJBObject:0000000000000000","RMI:com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL:0000000000000000"};
	
    /**
     * Declared types passed to the value marshalling calls. Each starts null and is filled on
     * first use by the inline null check plus loadClass in the methods below, and the cached Class
     * is reused after that.
     */
    private static Class storageExceptionClass, listClass, ejbHomeClass, performerExceptionClass,
        initializeExceptionClass, queryObjectClass, guideElementArrayClass, resultItemArrayClass, 
        sessionInitResultClass, stringClass, removeExceptionClass;
    
    /**
     * Required by the CORBA object base class; reports the repository ids listed in typeIds.
     */
    public String[] _ids() { return typeIds; }

/**
 * Sends one string and reads back a primitive boolean. The operation declares no application
 * exception, so any exception id from the server ends as an UnexpectedException.
 */
public final boolean existsQuery(java.lang.String __arg0) throws java.rmi.RemoteException {
try {
        // Declared outside the inner try so the finally block can release it; it stays null until
        // a reply or exception stream is assigned.
        InputStream in = null;
        try {
	        // The second argument asks for a reply. The operation name written here is what the
	        // server dispatches on, so renaming the Java method alone would not change what is
	        // sent.
	        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)_request("existsQuery", true);
	// Strings go as values of the declared class java.lang.String, which is loaded once into
	// stringClass. Arguments must be written in the order the server reads them.
	out.write_value(__arg0, stringClass == null ? (stringClass = _R01KSearchEngineServicesSL_Stub.loadClass("java.lang.String")) : stringClass);
            in = _invoke(out);
            // A primitive result is read straight off the reply stream, without the value header
            // that read_value expects.
            boolean __result = in.read_boolean();
            return __result;
        } catch (ApplicationException ex) {
            in = (org.omg.CORBA_2_3.portable.InputStream)ex.getInputStream();
            // The exception's repository id is the first item in the reply body; reading it first
            // is what lets the code decide how to unmarshal the rest.
            String _id = in.read_string();
            // With no checked exception declared for this call, every id is wrapped. For example,
            // a storage exception id would surface as an UnexpectedException whose message is that
            // id.
            throw new UnexpectedException(_id);
        } catch (RemarshalException ex) {
            // RemarshalException is the ORB's signal that the request must be built and sent
            // again. The method calls itself with the same argument, so a fresh request is
            // created, and the result of that repeat is what gets returned.
            return existsQuery(__arg0);
        } finally {
            // Runs on every exit, including the throws above. It passes whatever stream was last
            // assigned to in: the normal reply, the exception reply, or null if _invoke never
            // returned.
            _releaseReply(in);
        }
    } catch (SystemException ex) {
        // Sits outside the inner try so that system exceptions raised while reading an exception
        // reply, or during a repeated call, are converted too. The mapped result is a
        // RemoteException, which matches the throws clause.
        throw Util.mapSystemException(ex);
    }
}

/**
 * Loads a class by name for the marshalling calls. Array types must be given in the binary form,
 * such as a name starting with "[L" and ending with ";".
 */
static Class loadClass(String className)
{
try{
return Class.forName(className);
}catch(ClassNotFoundException e){
// Turns the checked ClassNotFoundException into an Error and keeps its message. This lets the
// lazy-load expressions sit inline inside argument lists without their own try blocks.
throw new NoClassDefFoundError(e.getMessage());
}}

/**
 * Same shape as existsQuery, except that the reply is a String read as a value and the server may
 * raise the storage exception.
 */
public final java.lang.String execLoadQuery(java.lang.String __arg0) throws java.rmi.RemoteException {
try {
        org.omg.CORBA_2_3.portable.InputStream in = null;
        try {
	        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)_request("execLoadQuery", true);
	out.write_value(__arg0, stringClass == null ? (stringClass = _R01KSearchEngineServicesSL_Stub.loadClass("java.lang.String")) : stringClass);
            in = (org.omg.CORBA_2_3.portable.InputStream)_invoke(out);
            // Reuses the cached stringClass; the conditional loads it only if no earlier call
            // already did.
            String __result = (String)in.read_value(stringClass == null ? (stringClass = _R01KSearchEngineServicesSL_Stub.loadClass("java.lang.String")) : stringClass);
            return __result;
        } catch (ApplicationException ex) {
            in = (org.omg.CORBA_2_3.portable.InputStream)ex.getInputStream();
            String _id = in.read_string();
            // The id uses the Java-to-IDL naming, where an exception class name ending in
            // Exception is sent with the ending Ex. The comparison is an exact string match
            // against that form, including the 1.0 version suffix.
            if (_id.equals("IDL:com/solmevo/r01m/exceptions/R01MSearchStorageEx:1.0"))
                throw rethrow((R01MSearchStorageException) in.read_value(storageExceptionClass == null ? (storageExceptionClass = _R01KSearchEngineServicesSL_Stub.loadClass("com.solmevo.r01m.exceptions.R01MSearchStorageException")) : storageExceptionClass));
            else
                throw new UnexpectedException(_id);
        } catch (RemarshalException ex) {
            // Repeats the whole call; the repeated request's reply, not this frame's, supplies the
            // returned string.
            return execLoadQuery(__arg0);
        } finally {
            _releaseReply(in);
        }
    } catch (SystemException ex) {
        throw Util.mapSystemException(ex);
    }
}

/**
 * Writes two strings and expects no return value. The stream from _invoke is not kept in in, so a
 * successful reply is never read here.
 */
public final void execSaveQuery(java.lang.String __arg0,java.lang.String __arg1) throws java.rmi.RemoteException {
try {
        org.omg.CORBA_2_3.portable.InputStream in = null;
        try {
	        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)_request("execSaveQuery", true);
	out.write_value(__arg0, stringClass == null ? (stringClass = _R01KSearchEngineServicesSL_Stub.loadClass("java.lang.String")) : stringClass);
	out.write_value(__arg1, stringClass == null ? (stringClass = _R01KSearchEngineServicesSL_Stub.loadClass("java.lang.String")) : stringClass);
            // The returned stream is discarded because a void operation carries nothing back.
            _invoke(out);
        } catch (ApplicationException ex) {
            in = (org.omg.CORBA_2_3.portable.InputStream)ex.getInputStream();
            String _id = in.read_string();
            if (_id.equals("IDL:com/solmevo/r01m/exceptions/R01MSearchStorageEx:1.0"))
                throw rethrow((R01MSearchStorageException) in.read_value(storageExceptionClass == null ? (storageExceptionClass = _R01KSearchEngineServicesSL_Stub.loadClass("com.solmevo.r01m.exceptions.R01MSearchStorageException")) : storageExceptionClass));
            else
                throw new UnexpectedException(_id);
        } catch (RemarshalException ex) {
            // The repeated call has no value to return, so control falls through to the finally
            // block after it completes.
            execSaveQuery(__arg0,__arg1);
        } finally {
            _releaseReply(in);
        }
    } catch (SystemException ex) {
        throw Util.mapSystemException(ex);
    }
}

/**
 * Mirrors execLoadQuery: a single string key in, a string result out, with the storage exception
 * as the only recognised id.
 */
public final java.lang.String execLoadGuide(java.lang.String __arg0) throws java.rmi.RemoteException {
try {
        org.omg.CORBA_2_3.portable.InputStream in = null;
        try {
	        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)_request("execLoadGuide", true);
	out.write_value(__arg0, stringClass == null ? (stringClass = _R01KSearchEngineServicesSL_Stub.loadClass("java.lang.String")) : stringClass);
            in = (org.omg.CORBA_2_3.portable.InputStream)_invoke(out);
            String __result = (String)in.read_value(stringClass == null ? (stringClass = _R01KSearchEngineServicesSL_Stub.loadClass("java.lang.String")) : stringClass);
            return __result;
        } catch (ApplicationException ex) {
            in = (org.omg.CORBA_2_3.portable.InputStream)ex.getInputStream();
            String _id = in.read_string();
            if (_id.equals("IDL:com/solmevo/r01m/exceptions/R01MSearchStorageEx:1.0"))
                throw rethrow((R01MSearchStorageException) in.read_value(storageExceptionClass == null ? (storageExceptionClass = _R01KSearchEngineServicesSL_Stub.loadClass("com.solmevo.r01m.exceptions.R01MSearchStorageException")) : storageExceptionClass));
            else
                throw new UnexpectedException(_id);
        } catch (RemarshalException ex) {
            return execLoadGuide(__arg0);
        } finally {
            _releaseReply(in);
        }
    } catch (SystemException ex) {
        throw Util.mapSystemException(ex);
    }
}

/**
 * Sends three strings in the order __arg0, __arg1, __arg2. Swapping the write calls would silently
 * pair the values with the wrong server parameters.
 */
public final void execSaveGuide(java.lang.String __arg0,java.lang.String __arg1,java.lang.String __arg2) throws java.rmi.RemoteException {
try {
        org.omg.CORBA_2_3.portable.InputStream in = null;
        try {
	        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)_request("execSaveGuide", true);
	out.write_value(__arg0, stringClass == null ? (stringClass = _R01KSearchEngineServicesSL_Stub.loadClass("java.lang.String")) : stringClass);
	out.write_value(__arg1, stringClass == null ? (stringClass = _R01KSearchEngineServicesSL_Stub.loadClass("java.lang.String")) : stringClass);
	out.write_value(__arg2, stringClass == null ? (stringClass = _R01KSearchEngineServicesSL_Stub.loadClass("java.lang.String")) : stringClass);
            _invoke(out);
        } catch (ApplicationException ex) {
            in = (org.omg.CORBA_2_3.portable.InputStream)ex.getInputStream();
            String _id = in.read_string();
            if (_id.equals("IDL:com/solmevo/r01m/exceptions/R01MSearchStorageEx:1.0"))
                throw rethrow((R01MSearchStorageException) in.read_value(storageExceptionClass == null ? (storageExceptionClass = _R01KSearchEngineServicesSL_Stub.loadClass("com.solmevo.r01m.exceptions.R01MSearchStorageException")) : storageExceptionClass));
            else
                throw new UnexpectedException(_id);
        } catch (RemarshalException ex) {
            execSaveGuide(__arg0,__arg1,__arg2);
        } finally {
            _releaseReply(in);
        }
    } catch (SystemException ex) {
        throw Util.mapSystemException(ex);
    }
}

/**
 * One string out and nothing back; like the other void calls, it reads a reply only in the
 * exception branch.
 */
public final void execDeleteGuide(java.lang.String __arg0) throws java.rmi.RemoteException {
try {
        org.omg.CORBA_2_3.portable.InputStream in = null;
        try {
	        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)_request("execDeleteGuide", true);
	out.write_value(__arg0, stringClass == null ? (stringClass = _R01KSearchEngineServicesSL_Stub.loadClass("java.lang.String")) : stringClass);
            _invoke(out);
        } catch (ApplicationException ex) {
            in = (org.omg.CORBA_2_3.portable.InputStream)ex.getInputStream();
            String _id = in.read_string();
            if (_id.equals("IDL:com/solmevo/r01m/exceptions/R01MSearchStorageEx:1.0"))
                throw rethrow((R01MSearchStorageException) in.read_value(storageExceptionClass == null ? (storageExceptionClass = _R01KSearchEngineServicesSL_Stub.loadClass("com.solmevo.r01m.exceptions.R01MSearchStorageException")) : storageExceptionClass));
            else
                throw new UnexpectedException(_id);
        } catch (RemarshalException ex) {
            execDeleteGuide(__arg0);
        } finally {
            _releaseReply(in);
        }
    } catch (SystemException ex) {
        throw Util.mapSystemException(ex);
    }
}

/**
 * Takes no arguments, so the fresh request stream goes to _invoke without any writes.
 */
public final java.util.List execLoadGuideList() throws java.rmi.RemoteException {
try {
        org.omg.CORBA_2_3.portable.InputStream in = null;
        try {
	in = (org.omg.CORBA_2_3.portable.InputStream)_invoke(_request("execLoadGuideList", true));
            // The list is read as a value declared as java.util.List. Its concrete class is
            // whatever the stream describes, and the cast only checks that it is a List.
            List __result = (List)in.read_value(listClass == null ? (listClass = _R01KSearchEngineServicesSL_Stub.loadClass("java.util.List")) : listClass);
            return __result;
        } catch (ApplicationException ex) {
            in = (org.omg.CORBA_2_3.portable.InputStream)ex.getInputStream();
            String _id = in.read_string();
            if (_id.equals("IDL:com/solmevo/r01m/exceptions/R01MSearchStorageEx:1.0"))
                throw rethrow((R01MSearchStorageException) in.read_value(storageExceptionClass == null ? (storageExceptionClass = _R01KSearchEngineServicesSL_Stub.loadClass("com.solmevo.r01m.exceptions.R01MSearchStorageException")) : storageExceptionClass));
            else
                throw new UnexpectedException(_id);
        } catch (RemarshalException ex) {
            return execLoadGuideList();
        } finally {
            _releaseReply(in);
        }
    } catch (SystemException ex) {
        throw Util.mapSystemException(ex);
    }
}

/**
 * Same protocol as execLoadGuide under a different operation name, so only the server decides what
 * string comes back.
 */
public final java.lang.String execLoadXMLGuide(java.lang.String __arg0) throws java.rmi.RemoteException {
try {
        org.omg.CORBA_2_3.portable.InputStream in = null;
        try {
	        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)_request("execLoadXMLGuide", true);
	out.write_value(__arg0, stringClass == null ? (stringClass = _R01KSearchEngineServicesSL_Stub.loadClass("java.lang.String")) : stringClass);
            in = (org.omg.CORBA_2_3.portable.InputStream)_invoke(out);
            String __result = (String)in.read_value(stringClass == null ? (stringClass = _R01KSearchEngineServicesSL_Stub.loadClass("java.lang.String")) : stringClass);
            return __result;
        } catch (ApplicationException ex) {
            in = (org.omg.CORBA_2_3.portable.InputStream)ex.getInputStream();
            String _id = in.read_string();
            if (_id.equals("IDL:com/solmevo/r01m/exceptions/R01MSearchStorageEx:1.0"))
                throw rethrow((R01MSearchStorageException) in.read_value(storageExceptionClass == null ? (storageExceptionClass = _R01KSearchEngineServicesSL_Stub.loadClass("com.solmevo.r01m.exceptions.R01MSearchStorageException")) : storageExceptionClass));
            else
                throw new UnexpectedException(_id);
        } catch (RemarshalException ex) {
            return execLoadXMLGuide(__arg0);
        } finally {
            _releaseReply(in);
        }
    } catch (SystemException ex) {
        throw Util.mapSystemException(ex);
    }
}

/**
 * The smallest request in the class, with no arguments and no result; only the storage exception
 * id is recognised.
 */
public final void execReloadGuidesInCache() throws java.rmi.RemoteException {
try {
        org.omg.CORBA_2_3.portable.InputStream in = null;
        try {
	_invoke(_request("execReloadGuidesInCache", true));
        } catch (ApplicationException ex) {
            in = (org.omg.CORBA_2_3.portable.InputStream)ex.getInputStream();
            String _id = in.read_string();
            if (_id.equals("IDL:com/solmevo/r01m/exceptions/R01MSearchStorageEx:1.0"))
                throw rethrow((R01MSearchStorageException) in.read_value(storageExceptionClass == null ? (storageExceptionClass = _R01KSearchEngineServicesSL_Stub.loadClass("com.solmevo.r01m.exceptions.R01MSearchStorageException")) : storageExceptionClass));
            else
                throw new UnexpectedException(_id);
        } catch (RemarshalException ex) {
            execReloadGuidesInCache();
        } finally {
            _releaseReply(in);
        }
    } catch (SystemException ex) {
        throw Util.mapSystemException(ex);
    }
}

/**
 * Sends four strings, a query object, an array of guide elements and a boolean, in exactly that
 * order, and reads back a session init result. Unlike the storage calls, it recognises only the
 * initialize exception id.
 */
public final com.solmevo.r01m.objects.searchengine.results.R01MSessionSearchInitResult execInitSession(java.lang.String __arg0,java.lang.String __arg1,java.lang.String __arg2,java.lang.String __arg3,com.solmevo.r01m.objects.searchengine.query.R01MQueryObject __arg4,com.solmevo.r01m.objects.searchengine.guide.R01MSearchGuideElement[] __arg5,boolean __arg6) throws java.rmi.RemoteException {
try {
        org.omg.CORBA_2_3.portable.InputStream in = null;
        try {
	        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)_request("execInitSession", true);
	out.write_value(__arg0, stringClass == null ? (stringClass = _R01KSearchEngineServicesSL_Stub.loadClass("java.lang.String")) : stringClass);
	out.write_value(__arg1, stringClass == null ? (stringClass = _R01KSearchEngineServicesSL_Stub.loadClass("java.lang.String")) : stringClass);
	out.write_value(__arg2, stringClass == null ? (stringClass = _R01KSearchEngineServicesSL_Stub.loadClass("java.lang.String")) : stringClass);
	out.write_value(__arg3, stringClass == null ? (stringClass = _R01KSearchEngineServicesSL_Stub.loadClass("java.lang.String")) : stringClass);
	// The query object goes as a value of its declared class, so its state is marshalled by the
	// value-type rules rather than as a remote reference.
	out.write_value(__arg4, queryObjectClass == null ? (queryObjectClass = _R01KSearchEngineServicesSL_Stub.loadClass("com.solmevo.r01m.objects.searchengine.query.R01MQueryObject")) : queryObjectClass);
	// Array classes need the binary name form; Class.forName resolves the element type named
	// between the bracket prefix and the semicolon.
	out.write_value(__arg5, guideElementArrayClass == null ? (guideElementArrayClass = _R01KSearchEngineServicesSL_Stub.loadClass("[Lcom.solmevo.r01m.objects.searchengine.guide.R01MSearchGuideElement;")) : guideElementArrayClass);
	// The boolean is written as a bare primitive, so the server must read it with the matching
	// primitive call at this same position.
	out.write_boolean(__arg6);
            in = (org.omg.CORBA_2_3.portable.InputStream)_invoke(out);
            R01MSessionSearchInitResult __result = (R01MSessionSearchInitResult)in.read_value(sessionInitResultClass == null ? (sessionInitResultClass = _R01KSearchEngineServicesSL_Stub.loadClass("com.solmevo.r01m.objects.searchengine.results.R01MSessionSearchInitResult")) : sessionInitResultClass);
            return __result;
        } catch (ApplicationException ex) {
            in = (org.omg.CORBA_2_3.portable.InputStream)ex.getInputStream();
            String _id = in.read_string();
            // A storage or performer exception id would not match here and would come back as an
            // UnexpectedException.
            if (_id.equals("IDL:com/solmevo/r01m/exceptions/R01MSearchInitializeEx:1.0"))
                throw rethrow((R01MSearchInitializeException) in.read_value(initializeExceptionClass == null ? (initializeExceptionClass = _R01KSearchEngineServicesSL_Stub.loadClass("com.solmevo.r01m.exceptions.R01MSearchInitializeException")) : initializeExceptionClass));
            else
                throw new UnexpectedException(_id);
        } catch (RemarshalException ex) {
            return execInitSession(__arg0,__arg1,__arg2,__arg3,__arg4,__arg5,__arg6);
        } finally {
            _releaseReply(in);
        }
    } catch (SystemException ex) {
        throw Util.mapSystemException(ex);
    }
}

/**
 * Writes five strings, a query object, an int and two untyped objects, then reads an array of
 * result items; the performer exception is the recognised id.
 */
public final com.solmevo.r01m.objects.searchengine.results.R01MSearchResultItem[] execGetResults(java.lang.String __arg0,java.lang.String __arg1,java.lang.String __arg2,java.lang.String __arg3,java.lang.String __arg4,com.solmevo.r01m.objects.searchengine.query.R01MQueryObject __arg5,int __arg6,java.lang.Object __arg7,java.lang.Object __arg8) throws java.rmi.RemoteException {
try {
        org.omg.CORBA_2_3.portable.InputStream in = null;
        try {
	        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)_request("execGetResults", true);
	out.write_value(__arg0, stringClass == null ? (stringClass = _R01KSearchEngineServicesSL_Stub.loadClass("java.lang.String")) : stringClass);
	out.write_value(__arg1, stringClass == null ? (stringClass = _R01KSearchEngineServicesSL_Stub.loadClass("java.lang.String")) : stringClass);
	out.write_value(__arg2, stringClass == null ? (stringClass = _R01KSearchEngineServicesSL_Stub.loadClass("java.lang.String")) : stringClass);
	out.write_value(__arg3, stringClass == null ? (stringClass = _R01KSearchEngineServicesSL_Stub.loadClass("java.lang.String")) : stringClass);
	out.write_value(__arg4, stringClass == null ? (stringClass = _R01KSearchEngineServicesSL_Stub.loadClass("java.lang.String")) : stringClass);
	out.write_value(__arg5, queryObjectClass == null ? (queryObjectClass = _R01KSearchEngineServicesSL_Stub.loadClass("com.solmevo.r01m.objects.searchengine.query.R01MQueryObject")) : queryObjectClass);
	// write_long writes a 32-bit IDL long, which is the mapping for a Java int, not for a Java
	// long.
	out.write_long(__arg6);
	// Arguments declared as Object go through Util.writeAny, which wraps each one in a CORBA any
	// tagged with its runtime type, so the receiver can rebuild it without a declared type.
	Util.writeAny(out, __arg7);
	Util.writeAny(out, __arg8);
            in = (org.omg.CORBA_2_3.portable.InputStream)_invoke(out);
            // The reply is a value of array type, and the cast is checked against the array class
            // at run time.
            R01MSearchResultItem[] __result = (R01MSearchResultItem[])in.read_value(resultItemArrayClass == null ? (resultItemArrayClass = _R01KSearchEngineServicesSL_Stub.loadClass("[Lcom.solmevo.r01m.objects.searchengine.results.R01MSearchResultItem;")) : resultItemArrayClass);
            return __result;
        } catch (ApplicationException ex) {
            in = (org.omg.CORBA_2_3.portable.InputStream)ex.getInputStream();
            String _id = in.read_string();
            if (_id.equals("IDL:com/solmevo/r01m/exceptions/R01MSearchPerformerEx:1.0"))
                throw rethrow((R01MSearchPerformerException) in.read_value(performerExceptionClass == null ? (performerExceptionClass = _R01KSearchEngineServicesSL_Stub.loadClass("com.solmevo.r01m.exceptions.R01MSearchPerformerException")) : performerExceptionClass));
            else
                throw new UnexpectedException(_id);
        } catch (RemarshalException ex) {
            return execGetResults(__arg0,__arg1,__arg2,__arg3,__arg4,__arg5,__arg6,__arg7,__arg8);
        } finally {
            _releaseReply(in);
        }
    } catch (SystemException ex) {
        throw Util.mapSystemException(ex);
    }
}

/**
 * Three strings in and the same result array type as execGetResults out, with the performer
 * exception recognised.
 */
public final com.solmevo.r01m.objects.searchengine.results.R01MSearchResultItem[] execGetResultsFromAutonomyQuery(java.lang.String __arg0,java.lang.String __arg1,java.lang.String __arg2) throws java.rmi.RemoteException {
try {
        org.omg.CORBA_2_3.portable.InputStream in = null;
        try {
	        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)_request("execGetResultsFromAutonomyQuery", true);
	out.write_value(__arg0, stringClass == null ? (stringClass = _R01KSearchEngineServicesSL_Stub.loadClass("java.lang.String")) : stringClass);
	out.write_value(__arg1, stringClass == null ? (stringClass = _R01KSearchEngineServicesSL_Stub.loadClass("java.lang.String")) : stringClass);
	out.write_value(__arg2, stringClass == null ? (stringClass = _R01KSearchEngineServicesSL_Stub.loadClass("java.lang.String")) : stringClass);
            in = (org.omg.CORBA_2_3.portable.InputStream)_invoke(out);
            R01MSearchResultItem[] __result = (R01MSearchResultItem[])in.read_value(resultItemArrayClass == null ? (resultItemArrayClass = _R01KSearchEngineServicesSL_Stub.loadClass("[Lcom.solmevo.r01m.objects.searchengine.results.R01MSearchResultItem;")) : resultItemArrayClass);
            return __result;
        } catch (ApplicationException ex) {
            in = (org.omg.CORBA_2_3.portable.InputStream)ex.getInputStream();
            String _id = in.read_string();
            if (_id.equals("IDL:com/solmevo/r01m/exceptions/R01MSearchPerformerEx:1.0"))
                throw rethrow((R01MSearchPerformerException) in.read_value(performerExceptionClass == null ? (performerExceptionClass = _R01KSearchEngineServicesSL_Stub.loadClass("com.solmevo.r01m.exceptions.R01MSearchPerformerException")) : performerExceptionClass));
            else
                throw new UnexpectedException(_id);
        } catch (RemarshalException ex) {
            return execGetResultsFromAutonomyQuery(__arg0,__arg1,__arg2);
        } finally {
            _releaseReply(in);
        }
    } catch (SystemException ex) {
        throw Util.mapSystemException(ex);
    }
}

/**
 * Marshals the same nine arguments in the same order as execGetResults but reads a String instead
 * of an array. The two requests differ only in operation name and reply type.
 */
public final java.lang.String execGetSearchEngineQuerySentence(java.lang.String __arg0,java.lang.String __arg1,java.lang.String __arg2,java.lang.String __arg3,java.lang.String __arg4,com.solmevo.r01m.objects.searchengine.query.R01MQueryObject __arg5,int __arg6,java.lang.Object __arg7,java.lang.Object __arg8) throws java.rmi.RemoteException {
try {
        org.omg.CORBA_2_3.portable.InputStream in = null;
        try {
	        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)_request("execGetSearchEngineQuerySentence", true);
	out.write_value(__arg0, stringClass == null ? (stringClass = _R01KSearchEngineServicesSL_Stub.loadClass("java.lang.String")) : stringClass);
	out.write_value(__arg1, stringClass == null ? (stringClass = _R01KSearchEngineServicesSL_Stub.loadClass("java.lang.String")) : stringClass);
	out.write_value(__arg2, stringClass == null ? (stringClass = _R01KSearchEngineServicesSL_Stub.loadClass("java.lang.String")) : stringClass);
	out.write_value(__arg3, stringClass == null ? (stringClass = _R01KSearchEngineServicesSL_Stub.loadClass("java.lang.String")) : stringClass);
	out.write_value(__arg4, stringClass == null ? (stringClass = _R01KSearchEngineServicesSL_Stub.loadClass("java.lang.String")) : stringClass);
	out.write_value(__arg5, queryObjectClass == null ? (queryObjectClass = _R01KSearchEngineServicesSL_Stub.loadClass("com.solmevo.r01m.objects.searchengine.query.R01MQueryObject")) : queryObjectClass);
	out.write_long(__arg6);
	Util.writeAny(out, __arg7);
	Util.writeAny(out, __arg8);
            in = (org.omg.CORBA_2_3.portable.InputStream)_invoke(out);
            String __result = (String)in.read_value(stringClass == null ? (stringClass = _R01KSearchEngineServicesSL_Stub.loadClass("java.lang.String")) : stringClass);
            return __result;
        } catch (ApplicationException ex) {
            in = (org.omg.CORBA_2_3.portable.InputStream)ex.getInputStream();
            String _id = in.read_string();
            if (_id.equals("IDL:com/solmevo/r01m/exceptions/R01MSearchPerformerEx:1.0"))
                throw rethrow((R01MSearchPerformerException) in.read_value(performerExceptionClass == null ? (performerExceptionClass = _R01KSearchEngineServicesSL_Stub.loadClass("com.solmevo.r01m.exceptions.R01MSearchPerformerException")) : performerExceptionClass));
            else
                throw new UnexpectedException(_id);
        } catch (RemarshalException ex) {
            return execGetSearchEngineQuerySentence(__arg0,__arg1,__arg2,__arg3,__arg4,__arg5,__arg6,__arg7,__arg8);
        } finally {
            _releaseReply(in);
        }
    } catch (SystemException ex) {
        throw Util.mapSystemException(ex);
    }
}

/**
 * One string out and a List value back; the performer exception id is mapped back to its checked
 * class.
 */
public final java.util.List execSearchFullText(java.lang.String __arg0) throws java.rmi.RemoteException {
try {
        org.omg.CORBA_2_3.portable.InputStream in = null;
        try {
	        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)_request("execSearchFullText", true);
	out.write_value(__arg0, stringClass == null ? (stringClass = _R01KSearchEngineServicesSL_Stub.loadClass("java.lang.String")) : stringClass);
            in = (org.omg.CORBA_2_3.portable.InputStream)_invoke(out);
            List __result = (List)in.read_value(listClass == null ? (listClass = _R01KSearchEngineServicesSL_Stub.loadClass("java.util.List")) : listClass);
            return __result;
        } catch (ApplicationException ex) {
            in = (org.omg.CORBA_2_3.portable.InputStream)ex.getInputStream();
            String _id = in.read_string();
            if (_id.equals("IDL:com/solmevo/r01m/exceptions/R01MSearchPerformerEx:1.0"))
                throw rethrow((R01MSearchPerformerException) in.read_value(performerExceptionClass == null ? (performerExceptionClass = _R01KSearchEngineServicesSL_Stub.loadClass("com.solmevo.r01m.exceptions.R01MSearchPerformerException")) : performerExceptionClass));
            else
                throw new UnexpectedException(_id);
        } catch (RemarshalException ex) {
            return execSearchFullText(__arg0);
        } finally {
            _releaseReply(in);
        }
    } catch (SystemException ex) {
        throw Util.mapSystemException(ex);
    }
}

/**
 * EJBHome is a property getter, so the operation name follows the attribute form _get_EJBHome
 * rather than the Java method name.
 */
public final EJBHome getEJBHome() throws RemoteException {
try {
        org.omg.CORBA_2_3.portable.InputStream in = null;
        try {
	in = (org.omg.CORBA_2_3.portable.InputStream)_invoke(_request("_get_EJBHome", true));
            // The reply holds an object reference, not a value. PortableRemoteObject.narrow turns
            // it into an EJBHome and throws ClassCastException if it cannot.
            EJBHome __result = (EJBHome)PortableRemoteObject.narrow(in.read_Object(), ejbHomeClass == null ? (ejbHomeClass = _R01KSearchEngineServicesSL_Stub.loadClass("javax.ejb.EJBHome")) : ejbHomeClass);
            return __result;
        } catch (ApplicationException ex) {
            in = (org.omg.CORBA_2_3.portable.InputStream)ex.getInputStream();
            String _id = in.read_string();
                // Declares no application exception, so any id becomes an UnexpectedException.
                throw new UnexpectedException(_id);
        } catch (RemarshalException ex) {
            return getEJBHome();
        } finally {
            _releaseReply(in);
        }
    } catch (SystemException ex) {
        throw Util.mapSystemException(ex);
    }
}

/**
 * Also a property getter, sent as _get_primaryKey. The key is typed only as Object, so it is read
 * back with Util.readAny, which restores whatever type the server wrote.
 */
public final java.lang.Object getPrimaryKey() throws RemoteException {
try {
        org.omg.CORBA_2_3.portable.InputStream in = null;
        try {
	in = (org.omg.CORBA_2_3.portable.InputStream)_invoke(_request("_get_primaryKey", true));
            Object __result = (Object)Util.readAny(in);
            return __result;
        } catch (ApplicationException ex) {
            in = (org.omg.CORBA_2_3.portable.InputStream)ex.getInputStream();
            String _id = in.read_string();
                throw new UnexpectedException(_id);
        } catch (RemarshalException ex) {
            return getPrimaryKey();
        } finally {
            _releaseReply(in);
        }
    } catch (SystemException ex) {
        throw Util.mapSystemException(ex);
    }
}

/**
 * The only EJBObject call here with a checked exception of its own; its id follows the same Ex
 * naming as the search exceptions.
 */
public final void remove() throws RemoteException {
try {
        org.omg.CORBA_2_3.portable.InputStream in = null;
        try {
	_invoke(_request("remove", true));
        } catch (ApplicationException ex) {
            in = (org.omg.CORBA_2_3.portable.InputStream)ex.getInputStream();
            String _id = in.read_string();
            if (_id.equals("IDL:javax/ejb/RemoveEx:1.0"))
                throw rethrow((RemoveException) in.read_value(removeExceptionClass == null ? (removeExceptionClass = _R01KSearchEngineServicesSL_Stub.loadClass("javax.ejb.RemoveException")) : removeExceptionClass));
            else
                throw new UnexpectedException(_id);
        } catch (RemarshalException ex) {
            // Sends remove again on remarshal; there is no result to return.
            remove();
        } finally {
            _releaseReply(in);
        }
    } catch (SystemException ex) {
        throw Util.mapSystemException(ex);
    }
}

/**
 * Sent as _get_handle. The Handle is read with read_abstract_interface because an abstract
 * interface may arrive either as a value or as an object reference.
 */
public final javax.ejb.Handle getHandle() throws RemoteException {
try {
        org.omg.CORBA_2_3.portable.InputStream in = null;
        try {
	in = (org.omg.CORBA_2_3.portable.InputStream)_invoke(_request("_get_handle", true));
            Handle __result = (Handle)in.read_abstract_interface();
            return __result;
        } catch (ApplicationException ex) {
            in = (org.omg.CORBA_2_3.portable.InputStream)ex.getInputStream();
            String _id = in.read_string();
                throw new UnexpectedException(_id);
        } catch (RemarshalException ex) {
            return getHandle();
        } finally {
            _releaseReply(in);
        }
    } catch (SystemException ex) {
        throw Util.mapSystemException(ex);
    }
}

/**
 * The other EJBObject is written with Util.writeRemoteObject, which sends it as a CORBA object
 * reference rather than as a value; the answer comes back as a primitive boolean.
 */
public final boolean isIdentical(javax.ejb.EJBObject __arg0) throws java.rmi.RemoteException {
try {
        InputStream in = null;
        try {
	        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)_request("isIdentical", true);
	Util.writeRemoteObject(out, __arg0);
            in = _invoke(out);
            boolean __result = in.read_boolean();
            return __result;
        } catch (ApplicationException ex) {
            in = (org.omg.CORBA_2_3.portable.InputStream)ex.getInputStream();
            String _id = in.read_string();
                throw new UnexpectedException(_id);
        } catch (RemarshalException ex) {
            return isIdentical(__arg0);
        } finally {
            _releaseReply(in);
        }
    } catch (SystemException ex) {
        throw Util.mapSystemException(ex);
    }
}

// Lets an exception read from the reply propagate without being declared in the throws clause.
@SuppressWarnings("unchecked")
private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // At each call site written as throw rethrow(...), T is inferred as RuntimeException, so the
    // compiler accepts the checked exception without a throws clause. The cast is erased, so the
    // original exception reaches the caller unchanged. The method never returns normally, and the
    // RuntimeException return type exists only so the call site can be written as a throw.
    throw (T) thrown;
}

}
