package com.solmevo.r01k.searchorchestrator.initmultiplexors;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.process.Job;
import com.solmevo.r01f.process.JobManager;
import com.solmevo.r01f.xmlproperties.XMLProperties;
import com.solmevo.r01k.searchorchestrator.R01KSearchSourceInitEventListenerImpl;
import com.solmevo.r01k.searchorchestrator.searchperformers.R01KSearchPerformer;
import com.solmevo.r01m.exceptions.R01MSearchInitializeException;
import com.solmevo.r01m.exceptions.R01MSearchPerformerException;
import com.solmevo.r01m.objects.searchengine.guide.R01MSearchGuideElement;
import com.solmevo.r01m.objects.searchengine.query.R01MQueryObject;
import com.solmevo.r01m.objects.searchengine.results.R01MSearchSourceInitResult;
import com.solmevo.r01m.utils.R01MConstants;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * <p>Multiplexa las llamadas a la fase de inicialización de las fuentes de datos
 * de cara a la búsqueda, para que puedan realizarse múltiples llamadas a las fases
 * {@link R01KSearchPerformer#init(String,String,String,R01MQueryObject,R01MSearchGuideElement[],boolean)} en paralelo
 * utilizando el JobManager para ello.
 * El número de threads que se usa en el JobManager se configura en el fichero
 * de propiedades r01k.properties:
 * <ul>
 * 		<li><b><font face="courier new">initMultiplexor/multiplexorImpl[@id='jobManager']/properties/minThreads</font></b>: 
 * 					número mínimo de threads en el pool de threads (1 por defecto)
 * 		</li>
 * 		<li><b><font face="courier new">initMultiplexor/multiplexorImpl[@id='jobManager']/properties/maxThreads</font></b>: 
 * 					número máximo de threads en el pool de threads (5 por defecto)
 * 		</li>
 * 		<li><b><font face="courier new">initMultiplexor/multiplexorImpl[@id='jobManager']/properties/maxThreadIdleTime</font></b>: 
 * 					Tiempo máximo (en milisegundos) durante el cual un Thread puede permanecer en estado idle en el
 * 					Pool antes de ser destruido. Si no se especifca, o si su valor es menor que cero, el Thread permanecerá
 * 					indefinidamente en el pool (y por tanto NO será destruido). Por defecto: -1
 * 		</li>
 * 		<li><b><font face="courier new">initMultiplexor/multiplexorImpl[@id='jobManager']/properties/jobsEndTestMillis</font></b>: 
 * 					número de milisegundos que espera el thread entre comprobaciones de finalización (500 msg. por defecto)
 * 		</li>
 * 		<li><b><font face="courier new">initMultiplexor/multiplexorImpl[@id='jobManager']/properties/jobsEndMaxMillis</font></b>: 
 * 					número máximo de milisegundos que puede estar durmiendo el thread desde que se lanza (por defecto 4 veces jobsEndTestMillis)
 * 		</li>
 * 		<li><b><font face="courier new">initMultiplexor/multiplexorImpl[@id='jobManager']/properties/debug</font></b>: 
 * 					indica si las trazas del JobManager para la multiplexación se habilitan o no
* 				<ul>
*					<li><b>true</b>: se muestran mensajes</li>
*					<li><b>false</b>: no se muestran mensajes</li>
*				</ul>
 * 		</li>
 * </ul>
 * @see com.solmevo.r01f.process.JobManager
 */
public class R01KJobManagerInitMultiplexorImpl
  implements R01KSearchSessionInitMultiplexor {
	
  // ////////////////////////////////////////////////////////
  //	SINGLETON
  // ////////////////////////////////////////////////////////  
  private final static class JobManagerSingletonHolder {
    /**
     * A missing key is spotted by comparing against Integer.MAX_VALUE, as for the other keys below.
     */
    static int MIN_THREADS = XMLProperties.getInt(R01MConstants.SEARCHENGINE_APPCODE,
    																					"initMultiplexor/multiplexorImpl[@id='jobManager']/properties/minThreads");
    static int MAX_THREADS = XMLProperties.getInt(R01MConstants.SEARCHENGINE_APPCODE,
    																					"initMultiplexor/multiplexorImpl[@id='jobManager']/properties/maxThreads");
    static int MAX_THREADIDLETIME = XMLProperties.getInt(R01MConstants.SEARCHENGINE_APPCODE,
    																						 "initMultiplexor/multiplexorImpl[@id='jobManager']/properties/maxThreadIdleTime");
    
    // tiempo que se duerme entre comprobaciones de finalización de los trabajos
    static int JOBS_END_TEST_MILLIS = XMLProperties.getInt(R01MConstants.SEARCHENGINE_APPCODE,
    																						   "initMultiplexor/multiplexorImpl[@id='jobManager']/properties/jobsEndTestMillis");
    // tiempo máximo que se espera a que finalice la phase init() (y todos los job que se hayan lanzado)
    static int JOBS_END_MAX_MILLIS = XMLProperties.getInt(R01MConstants.SEARCHENGINE_APPCODE,
    																						  "initMultiplexor/multiplexorImpl[@id='jobManager']/properties/jobsEndMaxMillis");
    
    // indica si las trazas se muestran o no
    static boolean DEBUG = XMLProperties.getBoolean(R01MConstants.SEARCHENGINE_APPCODE,
    																							  "initMultiplexor/multiplexorImpl[@id='jobManager']/properties/debug");
    // el JobManager
    final static JobManager jobManagerInstance;

    static {
      // Every default is applied before the JobManager is built. Once the holder class has loaded,
      // later changes to these fields no longer affect the pool size or debug flag.
      if (MIN_THREADS == Integer.MAX_VALUE) {
        R01FLog.to("r01k.initMultiplexor").warning("Se esta utilizando el multiplexor de llamadas a Init() en base al JobManager. No se ha definido el número mínimo de threads en la propiedad initMultiplexor/multiplexorImpl[@id='jobManager']/properties/minTreads del fichero r01k.properties. Se toma el valor 1");
        MIN_THREADS = 1;
      }
      if (MAX_THREADS == Integer.MAX_VALUE) {
        R01FLog.to("r01k.initMultiplexor").warning("Se esta utilizando el multiplexor de llamadas a Init() en base al JobManager. No se ha definido el número máximo de threads en la propiedad initMultiplexor/multiplexorImpl[@id='jobManager']/properties/maxTreads del fichero r01k.properties. Se toma el valor 5");
        MAX_THREADS = 5;
      }
      if (MAX_THREADIDLETIME == Integer.MAX_VALUE) {
        R01FLog.to("r01k.initMultiplexor").warning("Se esta utilizando el multiplexor de llamadas a Init() en base al JobManager. No se ha definido el tiempo máximo que un thread permanece en estado idle en el pool antes de ser destruido (propiedad initMultiplexor/multiplexorImpl[@id='jobManager']/properties/maxTreadIdleTime del fichero r01k.properties). Los threads creados permanecen indefinidadmente en el pool de threads!");
        MAX_THREADIDLETIME = -1;
      }
      if (JOBS_END_TEST_MILLIS == Integer.MAX_VALUE) {
        R01FLog.to("r01k.initMultiplexor").warning("Se esta utilizando el multiplexor de llamadas a Init() en base al JobManager. No se ha definido el número de milisegundos que se duerme el thread entre comprobaciones para ver si ha terminado la llamamda "
        		  + "(propiedad initMultiplexor/multiplexorImpl[@id='jobManager']/properties/jobsEndTestMillis). Se toma el valor 500 - 0,5 sg -");
        JOBS_END_TEST_MILLIS = 500;
      }
      if (JOBS_END_MAX_MILLIS == Integer.MAX_VALUE) {
        // The fallback comes from the test period after its own fallback. Example: 500 ms between
        // checks gives a 2000 ms maximum wait.
        R01FLog.to("r01k.initMultiplexor").warning("Se esta utilizando el multiplexor de llamadas a Init() en base al JobManager. No se ha definido el número de milisegundos que puede durar como máximo la fase init() (propiedad initMultiplexor/multiplexorImpl[@id='jobManager']/properties/jobsEndMaxMillis). Se toma el valor 4 veces el tiempo entre comprobaciones = " + 4 * JOBS_END_TEST_MILLIS);
        JOBS_END_MAX_MILLIS = 4 * JOBS_END_TEST_MILLIS;
      }
      if (!DEBUG) {
        R01FLog.to("r01k.initMultiplexor").warning("Las trazas del JobManager para el initMultiplexor están DESHABILITADAS. Se pueden habilitar poniendo a true la propiedad initMultiplexor/multiplexorImpl[@id='jobManager']/properties/debug del fichero r01k.properties");
      }

      StringBuffer debugSb = new StringBuffer(327);
      debugSb.append("Configuracion del JobManager para inicialización de Búsquedas (DEBUG=" + DEBUG + "):\r\n"
      				+ "	Número mínimo de threads en el pool: " + MIN_THREADS + "\r\n"
      				+ "	Número máximo de threads en el pool: " + MAX_THREADS + "\r\n"
      				+ "	Tiempo máximo de permanencia de un thread en el pool en estado idle (-1=infinito): ");
      debugSb.append(MAX_THREADIDLETIME);
      debugSb.append(" msg\r\n	"
      			   + "Periodo de comprobación de finalización de trabajos multiplexados: ");
      debugSb.append(JOBS_END_TEST_MILLIS);
      debugSb.append(" msg\r\n	"
    		  		   + "Tiempo máximo de finalización de los trabajos multiplexados: ");
      debugSb.append(JOBS_END_MAX_MILLIS);
      debugSb.append("msg \r\n");
      R01FLog.to("r01k.initMultiplexor").warning(debugSb.toString());
      jobManagerInstance = new JobManager(DEBUG,
    		  							                  MIN_THREADS, MAX_THREADS,
    		  							                  MAX_THREADIDLETIME);
    }
  }

  // ////////////////////////////////////////////////////////
  //	CTOR
  // ////////////////////////////////////////////////////////  
  public R01KJobManagerInitMultiplexorImpl() {
    // Ctor por defecto
  }
  /**
   * The values are written into the holder's statics, which starts its static initializer first,
   * and that builds the JobManager. So minThreads, maxThreads, maxThreadIdleTime and debug given
   * here do not reach the pool. Only the two wait times and the DEBUG logging flag take effect.
   */
  public R01KJobManagerInitMultiplexorImpl(final Properties props) {
    this();
    if (props != null) {
      if (props.get("minThreads") != null) {
        // A non-numeric value throws NumberFormatException from the constructor. The same applies
        // to the other numeric keys.
        JobManagerSingletonHolder.MIN_THREADS = Integer.parseInt(props.getProperty("minThreads","1"));
      }
      if (props.get("maxThreads") != null) {
        JobManagerSingletonHolder.MAX_THREADS = Integer.parseInt(props.getProperty("maxThreads","5"));
      }
      if (props.get("maxThreadIdleTime") != null) {
        JobManagerSingletonHolder.MAX_THREADIDLETIME = Integer.parseInt(props.getProperty("maxThreadIdleTime","-1"));
      }
      if (props.get("jobsEndTestMillis") != null) {
        JobManagerSingletonHolder.JOBS_END_TEST_MILLIS = Integer.parseInt(props.getProperty("jobsEndTestMillis","500"));
      }
      if (props.get("jobsEndMaxMillis") != null) {
        // The default falls back to four times the test period as it stands at this point, which
        // already includes any jobsEndTestMillis given just above.
        JobManagerSingletonHolder.JOBS_END_MAX_MILLIS = Integer.parseInt(props.getProperty("jobsEndMaxMillis",Integer.toString(4 * JobManagerSingletonHolder.JOBS_END_TEST_MILLIS)));
      }
      if (props.get("debug") != null) {
        // Only the exact text "true" turns debug on; any other value turns it off.
        JobManagerSingletonHolder.DEBUG = props.getProperty("debug").equals("true") ? true : false;
      }
    }
  }
  
  /**
   * Multiplexa la fase de inicialización de las fuentes de búsqueda
   * @param searchSessionOid código de la sesión de búsqueda
   * @param searchSessionLang lenguaje de la sesión de búsqueda
   * @param qry query pedida
   * @param guideFutureElements los futuros elementos que se piden al orquestador
   * @param lazy indicador que se pasa a la fase init() de cada fuente
   * @param srcsSearchPerformers las fuentes de resultados incluidas en el origen de datos
   * @param srcSearchInitializedCallBackObj objeto que actua como callBack en el que se va llamando a su metodo searchInitializedInSource(R01MSearchSourceInitResult)
   * 		con el objeto de inicialización obtenido para cada origen; se utiliza el JobManager
   * 		y cada fuente de búsqueda cuando finaliza la inicialización llama al metodo de este callBack
   * @throws R01MSearchInitializeException si ninguna fuente responde a la fase de inicialización en el tiempo máximo
   */
  @Override
  public void multiplexInitPhase(final String searchSessionOid,
        						             final String searchSessionLang,
        						             final R01MQueryObject qry,
        						             final R01MSearchGuideElement[] guideFutureElements,
        						             final boolean lazy,
        						             final Map srcsSearchPerformers,
        						             final R01KSearchSourceInitEventListenerImpl srcSearchInitializedCallBackObj) throws R01MSearchInitializeException {
    //--------------------
    // Obtener los metodos reflectivos para:
    // 	- Lanzar la llamada al método init()
    //	- Lanzar el método callBack 
    //--------------------
    Method srcSearchInitializedCallBackMethod = null;
    Method initMethod = null;
    try {
      // Both methods are looked up by reflection because each Job calls init() and then passes the
      // result to the callback through Method objects. If the lookup fails, both stay null and are
      // still passed to the jobs.
      srcSearchInitializedCallBackMethod = R01KSearchSourceInitEventListenerImpl.class.getMethod("searchInitializedInSource",
    		  																																						 							 new Class[] { R01MSearchSourceInitResult.class });
      initMethod = R01KSearchPerformer.class.getMethod("init",
					                         			   					 new Class[] { String.class,  
					                         						  							 	   String.class,  
					                         						  							 	   String.class,  
					                         						  							 	   R01MQueryObject.class,
					                         						  							 	   R01MSearchGuideElement[].class,
					                         						  							 	   boolean.class});      
    } catch(NoSuchMethodException nsmEx) {
      nsmEx.printStackTrace(System.out);
      // jamás llega aquí
    }
    //--------------------
    // Establecer los jobs
    //--------------------
    List initJobs = new ArrayList();
    java.util.Map.Entry me = null;
    String currSrcOid = null;
    R01KSearchPerformer currSrcSearchPerformer = null;
    for (Iterator it = srcsSearchPerformers.entrySet().iterator(); it.hasNext(); ) {
      me = (Map.Entry) it.next();
      currSrcOid = (String) me.getKey();
      currSrcSearchPerformer = (R01KSearchPerformer) me.getValue();
      
      // Each job id joins the session oid and the source oid, so it stays unique within one call
      // for each source.
      Job initJob = new Job(searchSessionOid + "-" + currSrcOid,
      					            currSrcSearchPerformer,
      					            initMethod,
			                      new Object[] { searchSessionOid,
						                               searchSessionLang,
						                               currSrcOid,
						                               qry,
						                               guideFutureElements,
						                               lazy },
		                        srcSearchInitializedCallBackObj,
		                        srcSearchInitializedCallBackMethod);
      
      initJobs.add(initJob);
    }
    //--------------------
    // Lanzar los jobs
    //--------------------
    if (JobManagerSingletonHolder.DEBUG) {
      R01FLog.to("r01k.initMultiplexor").info("\r\n\r\n\r\n+++++++++++++++++++++++++++++++++++++++++++++++++\r\n"
      		+  "::::Comienza la multiplexación de las fases init()");
    }
    // Jobs run on the shared pool. The stats read below cover that whole pool, so jobs from other
    // sessions running at the same time are counted too.
    JobManagerSingletonHolder.jobManagerInstance.startAll(initJobs);
    //--------------------
    // Timer que comprueba la finalización de los trabajos:
    //  - Duerme el thread durante X milisegundos
    //  - Al cabo de esos X milisegundos se comprueban los trabajos iniciados y no finalizados; si los hay, se vuelve a dormir 
    //    hasta un total de más de Y milisegundos (maxCount)
    // Si al cabo de Y milisegundos todavía hay trabajos no finalizados se continua con el proceso; 
    //--------------------
    JobManager.Stats stats = null;
    try {
      int maxCount = 0;
      // A check comes every JOBS_END_TEST_MILLIS until no jobs remain in progress or the maximum
      // is reached. Example: 500 and 2000 give at most four sleeps. The time taken by the jobs
      // themselves is not counted.
      do {
        stats = JobManagerSingletonHolder.jobManagerInstance.getStats();

        // dormir el thread...
        if (stats.jobsInProgress > 0) {
          Thread.sleep(JobManagerSingletonHolder.JOBS_END_TEST_MILLIS);
        }
        // Time is counted even on a pass with no sleep, so the loop always ends.
        maxCount += JobManagerSingletonHolder.JOBS_END_TEST_MILLIS;
        
        if (JobManagerSingletonHolder.DEBUG) {
          R01FLog.to("r01k.initMultiplexor").info("\t...aun no han finalizado todas las inicializaciones (JobsInProgress="+stats.jobsInProgress+", overAllMillis="+maxCount+")");
        }
      } while (stats.jobsInProgress > 0 && maxCount < JobManagerSingletonHolder.JOBS_END_MAX_MILLIS);
      //--------------------
      // Tras esperar el tiempo máximo definido: si ningún Job ha finalizado se lanza la excepción;
      // si solo algunos no han finalizado se avisa
      //--------------------
      if (JobManagerSingletonHolder.DEBUG) {
        R01FLog.to("r01k.initMultiplexor").info(":::::FIN de la multiplexación de las fases init()\r\n"
    		      +  "+++++++++++++++++++++++++++++++++++++++++++++++++\r\n\r\n\r\n\r\n");
      }
      // The exception is thrown only when every job launched here is still in progress. An empty
      // source map gives size 0, so it throws only if other sessions' jobs are still running.
      if (stats.jobsInProgress == initJobs.size()) {
    	  throw new R01MSearchInitializeException("Ninguno de los orígenes de resultados ha respondido a la fase de inicialización init() en el tiempo máximo especificado: "
																+ JobManagerSingletonHolder.JOBS_END_MAX_MILLIS + " msg");
      }
      // When some jobs finished but the time ran out, only a warning is logged and the method
      // returns. The unfinished jobs keep running and may still call the callback later.
      if (stats.jobsInProgress > 0  && maxCount >= JobManagerSingletonHolder.JOBS_END_MAX_MILLIS) {
        R01FLog.to("r01k.initMultiplexor").warning("ATENCION!!: Ha habido un origen de resultados de búsqueda que NO ha respondido a la fase init() en el tiempo máximo especificado: "
        		  + JobManagerSingletonHolder.JOBS_END_MAX_MILLIS + " msg. Sin embargo, el resto de orígenes pueden haber respondido...");
      }
      //--------------------
      // Comprobar el estado de cada job tras la finalización
      //--------------------
      Job currJob = null;
      // Results are read only for logging; each job hands its result to the callback.
      if (JobManagerSingletonHolder.DEBUG) {
        R01FLog.to("r01k.initMultiplexor").info(">>> JobManager TEST: Resultados de la ejecución (los objetos pager): ");
        for (Iterator it = initJobs.iterator(); it.hasNext();) {
          currJob = (Job) it.next();
          try {
            if (currJob.isEnded()) {
              Object result = currJob.getResult();
              R01FLog.to("r01k.initMultiplexor").info("\tResultado>>>>> " + (result == null ? "null" : "no null"));
            } else {
              R01FLog.to("r01k.initMultiplexor").info("\tEl trabajo " + currJob.getJobId() + " NO se ha terminado: started=" + currJob.hasBeenStarted() + " ended=" + currJob.isEnded());
            }
          }catch (R01MSearchPerformerException spEx) {
            R01FLog.to("r01k.initMultiplexor").info("\tResultado>>>> El origen ha lanzado una excepcion: " + spEx.getMessage());
            spEx.printStackTrace(System.out);
          } catch (Exception ex ) {
            R01FLog.to("r01k.initMultiplexor").info("\tResultado>>>> El origen ha lanzado una excepcion: " + ex.getMessage());
            ex.printStackTrace(System.out);
          }
        }
      }
    } catch (InterruptedException intEx) {
      // An interruption is logged and swallowed, so the method returns without rethrowing or
      // restoring the interrupt flag.
      R01FLog.to("r01k.initMultiplexor").warning("Interrupted Exception en el JobManagerInitMultiplexor: " + intEx.getMessage());
      intEx.printStackTrace(System.out);
    }
  }
}
