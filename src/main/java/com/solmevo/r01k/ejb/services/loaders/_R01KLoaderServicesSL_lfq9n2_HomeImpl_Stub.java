/*
 * Client-side RMI-IIOP proxy for the loader services home: each method opens a request named after
 * the remote operation, writes any argument to the output stream, invokes it and reads the typed
 * result from the reply. A declared application error arrives as an ApplicationException whose
 * stream starts with a repository id; the id picks which exception to rebuild, and any other id
 * becomes UnexpectedException. A RemarshalException makes a method call itself again, CORBA system
 * exceptions are mapped to RemoteException by Util, and the reply stream is released in finally on
 * every path. Class objects needed for unmarshalling are looked up by name once and cached in
 * static fields.
 */
package com.solmevo.r01k.ejb.services.loaders;

import java.rmi.RemoteException;
import java.rmi.UnexpectedException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;
import javax.ejb.EJBMetaData;
import javax.ejb.Handle;
import javax.ejb.HomeHandle;
import javax.ejb.RemoveException;
import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;
import javax.rmi.PortableRemoteObject;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA_2_3.portable.InputStream;
import org.omg.CORBA_2_3.portable.OutputStream;

import weblogic.ejb20.interfaces.RemoteHome;

public final class _R01KLoaderServicesSL_lfq9n2_HomeImpl_Stub extends Stub
  implements R01KLoaderServicesSLHome, RemoteHome, EJBHome
{

  /**
   * Repository ids the stub reports as its types, from the implementation class down to EJBHome;
   * the inherited _is_a check compares a requested id against this list.
   */
  private static String[] _type_ids = {
    "RMI:com.solmevo.r01k.ejb.services.loaders.R01KLoaderServicesSL_lfq9n2_HomeImpl:0000000000000000",
    "RMI:com.solmevo.r01k.ejb.services.loaders.R01KLoaderServicesSLHome:0000000000000000",
    "RMI:weblogic.ejb20.interfaces.RemoteHome:0000000000000000",
    "RMI:javax.ejb.EJBHome:0000000000000000"
  };

  @Override
public String[] _ids()
  {
    // Hands back the shared static array itself, so a caller that writes into it changes the ids
    // for every instance of this stub.
    return _type_ids;
  }


  /****************************************************/
  /********************* CREATORS *********************/
  /****************************************************/
  private static Class createExceptionClass;
  /**
   * The Class fields here and further down start null and are filled by classForName on first use;
   * all stub instances share them, and once a field is set the lookup is skipped.
   */
  private static Class loaderServicesSLClass;
 

	@Override
public final R01KLoaderServicesSL create()
	  throws RemoteException
	{
	    try {
	      InputStream _is = null;
	      try {
	        // The true flag asks the ORB for a reply; the operation name has to match the name the
	        // server side dispatches on.
	        OutputStream _os = (OutputStream) this._request("create", true);
	        // ----------------------------------------------
	        // EJB retorna --> la interfaz remota R01KLoaderServicesSL
	        // ----------------------------------------------
	        _is = (org.omg.CORBA_2_3.portable.InputStream) this._invoke(_os);
	        // The reply holds a CORBA object reference, which narrow turns into the remote
	        // interface, loading that interface class on the first call. The value is fully read
	        // before finally releases the stream.
	        return (com.solmevo.r01k.ejb.services.loaders.R01KLoaderServicesSL) PortableRemoteObject.narrow(_is.read_Object(), loaderServicesSLClass == null ? (loaderServicesSLClass = classForName("com.solmevo.r01k.ejb.services.loaders.R01KLoaderServicesSL")) : loaderServicesSLClass );

	      } catch (ApplicationException _ex) {
	    	
	    	// The exception stream begins with the repository id string, which has to be read
	    	// before the exception value that follows it.
	    	_is = (org.omg.CORBA_2_3.portable.InputStream) _ex.getInputStream();
	        String _id = _is.read_string();
	        if (_id.equals("IDL:javax/ejb/CreateEx:1.0")) {
	          // sneakyThrow always throws, so the outer throw never runs; it only tells the
	          // compiler the branch ends, and it lets the checked CreateException leave a method
	          // that declares only RemoteException.
	          throw sneakyThrow((CreateException) _is.read_value(createExceptionClass == null ? (createExceptionClass = classForName("javax.ejb.CreateException")) : createExceptionClass ));
	        } else {
	          throw new UnexpectedException(_id);
	        }
	      } catch (RemarshalException _rm) {
	        // The ORB signals that the request has to be sent again; the whole call is repeated
	        // with a new request, one recursion per retry.
	        return this.create();
	      } finally {
	        // Runs on success, error and retry alike; _is is still null if no reply stream was
	        // obtained.
	        this._releaseReply(_is);
	      }
	    } catch (SystemException _ex) {
	      // Turns a CORBA system exception, such as a communication failure, into the matching
	      // RemoteException subtype before it reaches the caller.
	      throw Util.mapSystemException(_ex);
	    }
	  }

  /**
   * Loads a class by name; a missing class is reported as NoClassDefFoundError carrying only the
   * original message, so it surfaces as an Error and needs no throws clause.
   */
  static Class classForName(String className)
  {
      try
      {
          return Class.forName(className);
      }
      catch (ClassNotFoundException e)
      {
          throw new NoClassDefFoundError(e.getMessage());
      }
  }
  
  /****************************************************/
  /********************* DESTROYER ********************/
  /****************************************************/
  private static Class removeExceptionClass;

  
  @Override
public final void remove(Handle handle)
	  throws RemoteException
	{
	    try {
	      InputStream _is = null;
	      try {
	        // The two remove overloads travel under different operation names that encode the
	        // parameter type, so the server can tell them apart; a Handle is written as an
	        // abstract object.
	        OutputStream _os = (org.omg.CORBA_2_3.portable.OutputStream) this._request("remove__javax_ejb_Handle", true);
	        Util.writeAbstractObject(_os, handle);
	        // ------------------------------
	        // EJB retorna --> devuelve void
	        // ------------------------------
	        this._invoke(_os);
	        // Nothing is returned, so the reply stream is not kept and _is stays null here.
	        return;

	      } catch (ApplicationException _ex) {
	        _is = (org.omg.CORBA_2_3.portable.InputStream) _ex.getInputStream();
	        String _id = _is.read_string();
	        if (_id.equals("IDL:javax/ejb/RemoveEx:1.0")) {
	          throw sneakyThrow((RemoveException) _is.read_value(removeExceptionClass == null ? (removeExceptionClass = classForName("javax.ejb.RemoveException")) : removeExceptionClass));
	        } else {
	          throw new UnexpectedException(_id);
	        }
	      } catch (RemarshalException _rm) {
	        // After the retried call completes, control passes through finally and the method
	        // returns normally.
	        this.remove(handle);
	      } finally {
	        this._releaseReply(_is);
	      }
	    } catch (SystemException _ex) {
	      throw Util.mapSystemException(_ex);
	    }
	  }

  @Override
public final void remove(Object primaryKey)
	  throws RemoteException
	{
	    try {
	      InputStream _is = null;
	      try {
	        OutputStream _os = (org.omg.CORBA_2_3.portable.OutputStream) this._request("remove__java_lang_Object", true);
	        // The primary key may be of any type, so it is wrapped in a CORBA any that records its
	        // type along with its value.
	        Util.writeAny(_os, primaryKey);
	        // ------------------------------
	        // EJB retorna --> devuelve void
	        // ------------------------------
	        this._invoke(_os);
	        return;

	      } catch (ApplicationException _ex) {
	        _is = (org.omg.CORBA_2_3.portable.InputStream) _ex.getInputStream();
	        String _id = _is.read_string();
	        if (_id.equals("IDL:javax/ejb/RemoveEx:1.0")) {
	          throw sneakyThrow((RemoveException) _is.read_value(removeExceptionClass == null ? (removeExceptionClass = classForName("javax.ejb.RemoveException")) : removeExceptionClass));
	        } else {
	          throw new UnexpectedException(_id);
	        }
	      } catch (RemarshalException _rm) {
	        this.remove(primaryKey);
	      } finally {
	        this._releaseReply(_is);
	      }
	    } catch (SystemException _ex) {
	      throw Util.mapSystemException(_ex);
	    }
	  }

	  
  /****************************************************/
  /********************* HOMES ************************/
  /****************************************************/

	private static Class ejbMetaDataClass;
	 
    @Override
public final EJBMetaData getEJBMetaData()
    throws RemoteException
  {
    try {
      InputStream _is = null;
      try {
        // Getters use the _get_ prefix of the attribute naming rule, so this asks the remote home
        // for its EJBMetaData value.
        OutputStream _os = (OutputStream) this._request("_get_EJBMetaData", true);
        // -----------------------------------------
        // EJB retorna --> los metadatos del EJB
        // -----------------------------------------
        _is = (org.omg.CORBA_2_3.portable.InputStream) this._invoke(_os);
        return (javax.ejb.EJBMetaData) _is.read_value(ejbMetaDataClass == null ? (ejbMetaDataClass = classForName("javax.ejb.EJBMetaData")) : ejbMetaDataClass );

      } catch (ApplicationException _ex) {
        _is = (org.omg.CORBA_2_3.portable.InputStream) _ex.getInputStream();
        String _id = _is.read_string();
        // No application exception is declared for this operation, so every id in the reply
        // becomes UnexpectedException.
        throw new UnexpectedException(_id);
      } catch (RemarshalException _rm) {
        return this.getEJBMetaData();
      } finally {
        this._releaseReply(_is);
      }
    } catch (SystemException _ex) {
      throw Util.mapSystemException(_ex);
    }
  }

 

  /****************************************************/
  /********************* HOMES ************************/
  /****************************************************/

    @Override
public final HomeHandle getHomeHandle()
    throws RemoteException
  {
    try {
      InputStream _is = null;
      try {
        OutputStream _os = (OutputStream) this._request("_get_homeHandle", true);
        // ----------------------------------------------
        // EJB retorna --> el handle del home
        // ----------------------------------------------
        _is = (org.omg.CORBA_2_3.portable.InputStream) this._invoke(_os);
        // HomeHandle is read as an abstract interface, which accepts it whether it arrives as a
        // serialized value or as an object reference.
        return (javax.ejb.HomeHandle) _is.read_abstract_interface();

      } catch (ApplicationException _ex) {
        _is = (org.omg.CORBA_2_3.portable.InputStream) _ex.getInputStream();
        String _id = _is.read_string();
        throw new UnexpectedException(_id);
      } catch (RemarshalException _rm) {
        return this.getHomeHandle();
      } finally {
        this._releaseReply(_is);
      }
    } catch (SystemException _ex) {
      throw Util.mapSystemException(_ex);
    }
  }

  // Rethrows a checked exception without it being declared by the caller
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    // The cast to T is erased, so the original Throwable is thrown unchanged; call sites infer T
    // as an unchecked type, and the RuntimeException return type lets them write throw before the
    // call.
    throw (T) thrown;
  }

}
