/*
 * Session bean behind the index engine remote interface; each business method logs its entry when
 * logging is on, then forwards its arguments unchanged to the one R01KSearchOrchestratorIndexer
 * owned by the bean instance. The container calls setSessionContext and ejbCreate before any
 * business method, and the lifecycle callbacks only log. Error handling falls into two groups: the
 * immediate index, publish and unindex calls and the inject call let the indexer's result or
 * exception through as is, while the others catch R01MSearchIndexerException and rethrow it
 * wrapped in EJBException.
 */
package com.solmevo.r01k.ejb.services.searchengine;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01k.searchorchestrator.indexer.R01KSearchOrchestratorIndexer;
import com.solmevo.r01m.context.R01MUserContext;
import com.solmevo.r01m.exceptions.R01MSearchIndexerException;
import com.solmevo.r01m.objects.misc.R01MOperationInModelObjectResult;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexDefinition;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableContent;
import com.solmevo.r01p.services.bzd.R01PSearchEngineIndexerBzd;

import java.rmi.RemoteException;
import java.util.Map;
import java.util.logging.Level;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

// implementation (Bean) class:
public class R01KIndexEngineServicesSLBaseBean implements SessionBean,R01PSearchEngineIndexerBzd
{
 	  private static final long serialVersionUID = 7749999826405454260L;
	  private static String LOG_TYPE_LOG = "r01k.services";
	  /**
	   * Evaluated once when the class loads: any level other than OFF for the r01k.services log
	   * turns on the entry logs, and later level changes are not seen by this flag.
	   */
	  private static final boolean DEBUG = R01FLog.getLogLevel(LOG_TYPE_LOG).intValue() != Level.OFF.intValue();

	  private SessionContext context;
	  /**
	   * Created with each bean instance and reused for every call that instance serves, so any
	   * state the indexer keeps lives as long as the pooled instance does.
	   */
	  private R01KSearchOrchestratorIndexer indexer = new R01KSearchOrchestratorIndexer();


	  public void setSessionContext(SessionContext newContext) throws EJBException
	  {
	    if (DEBUG) R01FLog.to(LOG_TYPE_LOG).info("\tR01KIndexEngineServicesSL.setSessionContext()...");
	    // Kept from the container callback, which runs before any business method.
	    this.context = newContext;
	  }

      @Override
	  public void ejbRemove() throws EJBException, RemoteException
	  {
	    if (DEBUG) R01FLog.to(LOG_TYPE_LOG).info("\tR01KIndexEngineServicesSL.ejbRemove()...");
	  }

      @Override
	  public void ejbActivate() throws EJBException, RemoteException
	  {
	    if (DEBUG) R01FLog.to(LOG_TYPE_LOG).info("\tR01KIndexEngineServicesSL.ejbActivate()...");
	  }

      @Override
	  public void ejbPassivate() throws EJBException, RemoteException
	  {
	    if (DEBUG) R01FLog.to(LOG_TYPE_LOG).info("\tR01KIndexEngineServicesSL.ejbPassivate()...");
	  }
  
	  public void ejbCreate() throws CreateException
	  {
	    if (DEBUG) R01FLog.to(LOG_TYPE_LOG).info("\tR01KIndexEngineServicesSL.ejbCreate()...");
	  }


      @Override
	  public Map<String,R01MOperationInModelObjectResult> execInmediateIndexObject(R01MUserContext usrCtx,
			  																	   R01MIndexDefinition element)
	  throws R01MSearchIndexerException
	  {
		if (DEBUG) R01FLog.to(LOG_TYPE_LOG).info("\tR01KIndexEngineServicesSL.execInmediateIndexObject()...");
	    
	    // Passes the user context and definition through untouched; an R01MSearchIndexerException
	    // from the indexer reaches the caller as a declared application exception, unlike in the
	    // wrapped calls below.
	    return this.indexer.execInmediateIndexObject(usrCtx,
	    											 element);
	  }


      @Override
	  public void execInmediatePublishIndex (R01MUserContext userContext,
			  								 java.lang.String objectOid,
			  								 int indexType,
			  								 java.lang.String indexerClassName)
	  throws EJBException,R01MSearchIndexerException 
	  {
	    if (DEBUG) R01FLog.to(LOG_TYPE_LOG).info("\tR01KIndexEngineServicesSL.execInmediatePublishIndex()...");
	    
	    this.indexer.execInmediatePublishIndex(userContext,
	    									   objectOid,
	    									   indexType,
	    									   indexerClassName);
	  }

	 
      @Override
	  public Map<String,R01MOperationInModelObjectResult> execInmediateUnIndexObject(R01MUserContext usrCtx,
			  																		 String elementOid,
			  																		 int indexType)
	  throws EJBException
	  {
		if (DEBUG) R01FLog.to(LOG_TYPE_LOG).info("\tR01KIndexEngineServicesSL.execInmediateUnIndexObject()...");
	    
	    return this.indexer.execInmediateUnIndexObject(usrCtx,
	    											   elementOid,
	    											   indexType);
	  }
	 

      @Override
	  public boolean execCheckContentExistence (java.lang.String langVersionOid)
	  throws R01MSearchIndexerException
	  {
		 // The log label reads doCheckContentExistence, which is the text to search for when
		 // tracing this call.
		 if (DEBUG) R01FLog.to(LOG_TYPE_LOG).info("\tR01KIndexEngineServicesSL.doCheckContentExistence()...");
		 // Wrapping turns the declared checked exception into an EJB system exception: a remote
		 // client receives RemoteException instead of R01MSearchIndexerException, and the
		 // container discards the instance and rolls back any container-managed transaction.
		 try
		 {
		 	return this.indexer.execCheckContentExistence(langVersionOid);
		 }
		 catch(R01MSearchIndexerException sEx)
		 {
		     throw new EJBException(sEx);
		 }
	  }


      @Override
	  public R01MIndexableContent execLoadIndexableContent(R01MUserContext userCtx, 
				   							   		  	   java.lang.String languageVersionOid)
	  throws R01MSearchIndexerException
	  {
		 if (DEBUG) R01FLog.to(LOG_TYPE_LOG).info("\tR01KIndexEngineServicesSL.execLoadIndexableContent()...");
		 try
		 {
		 	// Same wrapping: a load failure reaches callers as an EJB system exception, not as the
		 	// declared indexer exception.
		 	return this.indexer.execLoadIndexableContent(userCtx, languageVersionOid);
		 }
		 catch(R01MSearchIndexerException sEx)
		 {
		     throw new EJBException(sEx);
		 }
	  }

 

      @Override
	  public void execIndexFinished (java.lang.String langVersionOid,
				   				  	 int indexType,
				   				  	 java.lang.String indexTargetDirectory,
				   				  	 Map<String,String> indexResultElementsPerIndexer)
	  throws R01MSearchIndexerException
	  {
	     // This method and the post, pre and prepare variants after it have one shape: log,
	     // forward all four arguments in order, wrap any indexer exception.
	     if (DEBUG) R01FLog.to(LOG_TYPE_LOG).info("\tR01KIndexEngineServicesSL.execIndexFinished()...");
	     try
	     {
		  	this.indexer.execIndexFinished(langVersionOid,
		  								   indexType,
		  								   indexTargetDirectory,
		  								   indexResultElementsPerIndexer);
	     }
	     catch(R01MSearchIndexerException sEx)
	     {
	        throw new EJBException(sEx);
	     }
	  }


      @Override
	  public void execPostIndexFinished (java.lang.String langVersionOid,
					   				  	 int indexType,
					   				  	 java.lang.String indexTargetDirectory,
					   				  	 Map<String,String> indexResultElementsPerIndexer)
	  throws R01MSearchIndexerException
	  {
	     if (DEBUG) R01FLog.to(LOG_TYPE_LOG).info("\tR01KIndexEngineServicesSL.execPostIndexFinished()...");
	     try
	     {
		  	this.indexer.execPostIndexFinished(langVersionOid,
		  									   indexType,
		  									   indexTargetDirectory,
		  									   indexResultElementsPerIndexer);
	     }
	     catch(R01MSearchIndexerException sEx)
	     {
	        throw new EJBException(sEx);
	     }
	  }


      @Override
	  public void execPreIndexFinished (java.lang.String langVersionOid,
				  					    int indexType,
				  					    java.lang.String indexTargetDirectory,
				  					    Map<String,String> indexResultElementsPerIndexer)
	  throws R01MSearchIndexerException
	  {
	     if (DEBUG) R01FLog.to(LOG_TYPE_LOG).info("\tR01KIndexEngineServicesSL.execPreIndexFinished()...");
	     try
	     {
		  	this.indexer.execPreIndexFinished(langVersionOid,
		  									  indexType,
		  									  indexTargetDirectory,
		  									  indexResultElementsPerIndexer);
	     }
	     catch(R01MSearchIndexerException sEx)
	     {
	        throw new EJBException(sEx);
	     }
	  }


      @Override
	  public void execPrepareToIndexFinished (java.lang.String langVersionOid,
					   				  	 	  int indexType,
					   				  	 	  java.lang.String indexTargetDirectory,
					   				  	 	  Map<String,String> indexResultElementsPerIndexer)
	  throws R01MSearchIndexerException
	  {
	     if (DEBUG) R01FLog.to(LOG_TYPE_LOG).info("\tR01KIndexEngineServicesSL.execPrepareToIndexFinished()...");
	     try
	     {
		  	this.indexer.execPrepareToIndexFinished(langVersionOid,
		  											indexType,
		  											indexTargetDirectory,
		  											indexResultElementsPerIndexer);
	     }
	     catch(R01MSearchIndexerException sEx)
	     {
	        throw new EJBException(sEx);
	     }
	  }


      @Override
	  public void executeIndexation(R01MIndexDefinition element,
			  					    String indexerClassName)
	  throws R01MSearchIndexerException
	  {
		   // The entry log is labelled execIndex(), which is the text to search for when tracing
		   // this call.
		   if (DEBUG) R01FLog.to(LOG_TYPE_LOG).info("\tR01KIndexEngineServicesSL.execIndex()...");
		   try
		   {
			  this.indexer.executeIndexation(element,
											 indexerClassName);
		   }
		   catch(R01MSearchIndexerException sEx)
		   {
	         throw new EJBException(sEx);
		   }
	  }


      @Override
	  public void execPerformIndex(R01MIndexDefinition element,
				  				   String indexerClassName)
       throws R01MSearchIndexerException
      {
		if (DEBUG) R01FLog.to(LOG_TYPE_LOG).info("\tR01KIndexEngineServicesSL.execPerformIndex()...");
		try
	    {
	     this.indexer.execPerformIndex(element,
	    	   						   indexerClassName);
	    }
	    catch(R01MSearchIndexerException sEx)
	    {
	       throw new EJBException(sEx);
	    }
      }
	  

      @Override
	  public void injectDataForIndexInAutonomy (java.lang.String langVersionContentOid,
							  					java.lang.String langVersionOid,
							  					int indexType,
							  					java.lang.String indexTargetDirectory,
							  					java.lang.String drererence,
							  					java.lang.String pubRepository)
	  {
		 if (DEBUG) R01FLog.to(LOG_TYPE_LOG).info("\tR01KIndexEngineServicesSL.injectDataForIndexInAutonomy()...");
		 
		 // Nothing is caught or declared here, so anything unchecked the indexer throws goes to
		 // the container unchanged.
		 this.indexer.injectDataForIndexInAutonomy(langVersionContentOid,
				 								   langVersionOid,
				 								   indexType,
				 								   indexTargetDirectory,
				 								   drererence,
				 								   pubRepository);
	  }
}
