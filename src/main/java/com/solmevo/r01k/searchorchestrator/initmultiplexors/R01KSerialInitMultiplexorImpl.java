package com.solmevo.r01k.searchorchestrator.initmultiplexors;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01k.searchorchestrator.R01KSearchSourceInitEventListenerImpl;
import com.solmevo.r01k.searchorchestrator.searchperformers.R01KSearchPerformer;
import com.solmevo.r01m.exceptions.R01MSearchInitializeException;
import com.solmevo.r01m.exceptions.R01MSearchPerformerException;
import com.solmevo.r01m.objects.searchengine.guide.R01MSearchGuideElement;
import com.solmevo.r01m.objects.searchengine.query.R01MQueryObject;
import com.solmevo.r01m.objects.searchengine.results.R01MSearchSourceInitResult;

import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * Implementación del multiplexador de fases de inicialización
 * LAS FASES INIT() NO SE EJECUTAN EN PARALELO, SI NO QUE SE LLAMAN UNAS DETRAS DE OTRAS!
 */
public class R01KSerialInitMultiplexorImpl
  implements R01KSearchSessionInitMultiplexor {
	
  // ////////////////////////////////////////////////////////
  //	CTOR
  // ////////////////////////////////////////////////////////  
  public R01KSerialInitMultiplexorImpl() {
    // Ctor por defecto
  }
  /**
   * The properties are ignored; this implementation has nothing to configure.
   */
  public R01KSerialInitMultiplexorImpl(final Properties props) {
    this();
  }
  
  /**
   * Llama una tras otra a la fase init() de cada fuente de búsqueda y pasa
   * el resultado de cada inicialización al metodo searchInitializedInSource(R01MSearchSourceInitResult)
   * del objeto callBack
   * @param searchSessionOid código de la sesión de búsqueda
   * @param searchSessionLang lenguaje de la sesión de búsqueda
   * @param qry query pedida
   * @param guideFutureElements los futuros elementos que se piden al orquestador
   * @param lazy indicador que se pasa a la fase init() de cada fuente
   * @param srcsSearchPerformers las fuentes de resultados incluidas en el origen de datos
   * @param srcSearchInitializedCallBackObj objeto callBack que recibe el resultado de inicialización de cada fuente
   * @throws R01MSearchInitializeException si se produce un error al realizar la fase de inicialización
   */
  @Override
  public void multiplexInitPhase(final String searchSessionOid,
        			   				 	         final String searchSessionLang,
        			   				 	         final R01MQueryObject qry,
        			   				 	         final R01MSearchGuideElement[] guideFutureElements,
        			   				 	         final boolean lazy,
        			   				 	         final Map srcsSearchPerformers,
        			   				 	         final R01KSearchSourceInitEventListenerImpl srcSearchInitializedCallBackObj) throws R01MSearchInitializeException {
    R01FLog.to("r01k.initMultiplexor").info("\r\n\r\n\r\n+++++++++++++++++++++++++++++++++++++++++++++++++\r\n"
    				+  "::::Comienza la multiplexación de las fases init()");
    java.util.Map.Entry me = null;
    String sourceOid = null;
    R01KSearchPerformer currSrcSearchPerformer = null;
    // The sources run one after another in the map's iteration order. The total time is the sum of
    // every init().
    for (Iterator it = srcsSearchPerformers.entrySet().iterator(); it.hasNext(); ) {
      me = (Map.Entry) it.next();
      sourceOid = (String) me.getKey();
      currSrcSearchPerformer = (R01KSearchPerformer) me.getValue();
      
      try {
        R01FLog.to("r01k.initMultiplexor").info("\t...inicializando la session del origen: " + sourceOid);
        R01MSearchSourceInitResult currSessionInitResult = null;
        currSessionInitResult = 
            currSrcSearchPerformer.init(searchSessionOid,
        		  								        searchSessionLang,
        		  								        sourceOid,
        		  								        qry,
                                        guideFutureElements,
                                        lazy);
        // Fills in the source oid when init() leaves it unset, so the callback always knows which
        // source the result belongs to. A null result still reaches the callback.
        if (currSessionInitResult != null && currSessionInitResult.getSourceOid() == null) currSessionInitResult.setSourceOid(sourceOid);
        srcSearchInitializedCallBackObj.searchInitializedInSource(currSessionInitResult);
      } catch(R01MSearchPerformerException spEx) {
        // The first failing source ends the whole phase; sources after it are never initialised,
        // while those before it have already been passed to the callback.
        spEx.printStackTrace(System.out);
        throw new R01MSearchInitializeException(spEx);
      }
    }
    R01FLog.to("r01k.initMultiplexor").info(":::::FIN de la multiplexación de las fases init()\r\n"
    		  		+  "+++++++++++++++++++++++++++++++++++++++++++++++++\r\n\r\n\r\n\r\n");
  }
}
