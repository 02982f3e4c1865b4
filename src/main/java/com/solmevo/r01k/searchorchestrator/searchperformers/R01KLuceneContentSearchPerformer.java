package com.solmevo.r01k.searchorchestrator.searchperformers;

import com.solmevo.r01f.net.HttpClient;
import com.solmevo.r01f.util.StringUtils;
import com.solmevo.r01f.xml.marshalling.XOMarshallerException;
import com.solmevo.r01m.config.objects.searchmetadatastorage.R01MSearchMetaDataStorageConfig;
import com.solmevo.r01m.exceptions.R01MSearchPerformerException;
import com.solmevo.r01m.objects.searchengine.query.R01MQueryObject;
import com.solmevo.r01m.services.R01MSearchEngineSessionAPI;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Realiza queries contra el índice de Lucene configurado mediante la propiedad url
 * En definitiva es un proxy de llamadas front-web -> back lucene
 */
public class R01KLuceneContentSearchPerformer
     extends R01KBaseContentSearchPerformer {
	
	/////////////////////////////////////////////////////////////////////////////////////////
	//	CONSTANTS
	/////////////////////////////////////////////////////////////////////////////////////////	
	// separadores de los parametros de entrada y salida str -> map y map -> str (estilo request parameters http POST)
	
	public static final String SEPARADOR_1 = "%&$"; //separa los pares clave=valor de un mapa
	public static final String SEPARADOR_2 = "$&%"; //separa los mapas de una lista de mapas	
	
	/////////////////////////////////////////////////////////////////////////////////////////
	//	CONSTRUCTOR
	/////////////////////////////////////////////////////////////////////////////////////////	
	public R01KLuceneContentSearchPerformer() {
		super();
	}
	
	/////////////////////////////////////////////////////////////////////////////////////////
	//	
	/////////////////////////////////////////////////////////////////////////////////////////	
	@Override
	protected R01KSearchEngineReturnedDataToResultItemTransformer getSearchEngineReturnedDataToResultItemTransformer(final R01MSearchMetaDataStorageConfig searchMetaDataStorageConfig) {
		// "self" makes the transformer read item fields directly from the returned maps.
		return new R01KSearchEngineReturnedDataToResultItemTransformerDefImpl("self");
	}
	
	@Override
	public String executeComposeSearchQuery(boolean isCountQuery,
						     				String searchSessionOid,String searchSessionLang, String searchSourceOid,
						     				final R01MQueryObject qry,
											int pageNum,Object pageFirstCod,Object pageLastCod)
			throws R01MSearchPerformerException {
		String respuesta=null;
		//la invocacion tiene que ser de tipo 'Request Paramenter' STYLE, es decir csv con formato clave=valor
		HashMap parametros=new HashMap();
			
		parametros.put("funcion","executeComposeSearchQuery");
		parametros.put("searchSessionOid",searchSessionOid);
		parametros.put("searchSessionLang",searchSessionLang);
		////// Set full text to lucene
		if (qry.isFullTextSearch()) {
			// A "+" before the first word is dropped and any other becomes " AND ": "+a b+c" gives
			// "a b AND c". The rewritten text holds no "+", so calls on the same query give the same.
			qry.setFullText(StringUtils.replaceString(qry.getFullText().replaceAll("^\\s*\\+",""),"+"," AND "));	// lucene honors the + character
		}
		// The query travels to the remote service as XML inside the POST parameters;
		// searchSourceOid and paging arguments are not sent here.
		parametros.put("query",getQuerySerializado(qry));		
				
		//Realiza la invocacion e interpreta el resultado
		respuesta=invocarLucene(parametros);
		return respuesta;
	}
	
	/////////////////////////////////////////////////////////////////////////////////////////
	//	EXECUTE QUERY
	/////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public R01KInitQueryResult executeCountQuery(boolean lazy,
										         boolean isGuideCountQuery,
										         String searchSessionOid,
										         String searchSessionLang,
										         String searchSourceOid,
										         R01MQueryObject query)
		 throws R01MSearchPerformerException {
		int numResults = 0;
		
		//la invocacion tiene que ser de tipo 'Request Paramenter' STYLE, es decir csv con formato clave=valor
		HashMap parametros=new HashMap(4);
		
		parametros.put("funcion","executeCountQuery");
		parametros.put("searchSessionOid",searchSessionOid);
		parametros.put("searchSessionLang",searchSessionLang);
		////// Set full text to lucene
		if (query.isFullTextSearch()) {
			query.setFullText(StringUtils.replaceString(query.getFullText().replaceAll("^\\s*\\+",""),"+"," AND "));	// lucene honors the + character
		}
		parametros.put("query",getQuerySerializado(query));
				
		//Realiza la invocacion e interpreta el resultado
		String resultadoLucene=invocarLucene(parametros);
		
		try {
			// A null reply, which includes a literal "null" body, is taken as zero results rather
			// than an error.
			if (resultadoLucene != null) {
				numResults = Integer.parseInt(resultadoLucene);
			}
			return new R01KInitQueryResult(numResults,
								 		   null);			
		} catch (NumberFormatException nfe) {
			throw new R01MSearchPerformerException("El resultado de la consulta a lucene 'executeCountQuery' ("+resultadoLucene+")"
												 + " no es un número entero");
		}
	}

	@Override
	public List executeQuery(String searchSessionOid,
			  				 String searchSessionLang,
			  				 String searchSourceOid,
			  				 R01MQueryObject query,
			  				 int pageNum,Object pageFirstElementCod,Object pageLastElementCod)
		throws R01MSearchPerformerException {
		List respuesta=null;
		
		//la invocacion tiene que ser de tipo 'Request Paramenter' STYLE, es decir csv con formato clave=valor
		HashMap parametros=new HashMap(6);
		
		parametros.put("funcion","executeQuery");
		parametros.put("searchSessionOid",searchSessionOid);
		parametros.put("searchSessionLang",searchSessionLang);
		// String.valueOf sends the text "null" when a page code is null.
		parametros.put("pageFirstElementCod",String.valueOf(pageFirstElementCod));
		parametros.put("pageLastElementCod",String.valueOf(pageLastElementCod));
		////// Set full text to lucene
		if (query.isFullTextSearch()) {
			query.setFullText(StringUtils.replaceString(query.getFullText().replaceAll("^\\s*\\+",""),"+"," AND "));	// lucene honors the + character
		}
		parametros.put("query",getQuerySerializado(query));
				
		//Realiza la invocacion e interpreta el resultado
		String resultadoLucene=invocarLucene(parametros);
		
		//deserializa el resultado
		respuesta=deserializarListDeMaps(resultadoLucene);
		
		return respuesta;
	}
	
	@Override
	public List executeQueryFromAutonomyQuery(String autonomyQuery)
		 throws R01MSearchPerformerException {	
		return null;
	}	
	
	/////////////////////////////////////////////////////////////////////////////////////////
	//	UTILS
	/////////////////////////////////////////////////////////////////////////////////////////
	private String getQuerySerializado(R01MQueryObject query)
			throws R01MSearchPerformerException {
		
			String respuesta=null;
			try{
				
					R01MSearchEngineSessionAPI apiBusqueda=new R01MSearchEngineSessionAPI();
					respuesta=apiBusqueda.getXMLFromQueryObject(query);
		
			}catch(XOMarshallerException ex){
				
				throw new R01MSearchPerformerException("Se ha producido un error al serializar a XML un R01MQueryObject",ex);
				
			}
			return respuesta;
	}	
	
	/**
	 * Realiza una llamada a lucene
	 * @param parametros Map con los parametros (en estilo Request Paramenter STYLE, es decir csv con formato clave=valor) del servicio a invocar
	 * @return la respuesta de lucene (null si lucene devuelve el literal "null")
	 */
	private String invocarLucene(Map parametros)
			throws R01MSearchPerformerException {
		
			StringBuffer respuesta=new StringBuffer();
			try{
		
				String url=getProperty("url");
				if(url==null){
					throw new R01MSearchPerformerException("NO se ha definido la propiedad [ulr] en la configuracion de lucene. Revisa el fichero r01kSearchEngineConfig.xml!");
				}
				String timeOutMillisStr = getProperty("timeOutMillis");
				// Without the timeOutMillis property the connection timeout defaults to 3000 ms; a
				// non-numeric value throws and is wrapped below.
				long timeOutMillis = timeOutMillisStr != null ? Long.parseLong(timeOutMillisStr) : 3000;
				HttpClient client=new HttpClient(url,parametros);
				client.setConnectionTimeout(timeOutMillis);
				InputStream streamEntrada=client.sendPostHttpCall();
		
				BufferedReader reader=new BufferedReader(new InputStreamReader(streamEntrada));
				String linea=null;
				while((linea=reader.readLine())!=null){
					// Lines after the first are preceded by a newline, so a multi-line body keeps
					// its line breaks.
					if(respuesta.length()>0){
						//se restaura el posible salto de linea...
						respuesta.append("\n").append(linea);
					}else{
						respuesta.append(linea);
					}
				}
				
				//el literal "null" se trata como ausencia de respuesta
				if (respuesta.toString().equals("null"))
				{
					return null;
				}				
			}catch(Exception e){
				// Every failure, including the missing url check above, is rewrapped into a
				// generic invocation error.
				e.printStackTrace(System.out);
				throw new R01MSearchPerformerException("Ha ocurrido un error al realizar una invocación a Lucene.",e);			
			}
		
		return respuesta.toString();
	}	
	
	/**
	 * Serializa un map
	 * @param listaParametros
	 * @return
	 * 
	 * <p>Los separadores utilizados son los definidos en las variables: SEPARADOR_1 y SEPARADOR_2.
	 */
	public static String serializarMap(Map listaParametros){
		
		StringBuffer respuesta=new StringBuffer();
		
		Iterator iterador=listaParametros.keySet().iterator();
		while(iterador.hasNext()){
			String nombre=(String)iterador.next();
			String valor=(String)listaParametros.get(nombre);
			
			if(respuesta.length()>0){
				//existe un elemento previo....
				respuesta.append(SEPARADOR_1);
			}
			// Keys and values are joined raw, so a value containing SEPARADOR_1 cannot be split
			// back into the same map.
			respuesta.append(nombre).append("=").append(valor);
		}
		return respuesta.toString();
	}
	
	/**
	 * Deserializa un map
	 * @param stringParametros
	 * @return
	 * 
	 * <p>Los separadores utilizados son los definidos en las variables: SEPARADOR_1 y SEPARADOR_2.
	 */
	public static Map deserializarMap(String stringParametros){
		
		HashMap respuesta=new HashMap();
		
		
		//separa el texto en bloques (mediante el separador)
		Iterator tokenizer=_getTokensSeparados(stringParametros,SEPARADOR_1).iterator();
		while(tokenizer.hasNext()){
			String stParametro=(String)tokenizer.next();

			
			//Ubica el primer signo = encontrado
			int posicion=stParametro.indexOf("=");
			
			String nombre=stParametro.substring(0,posicion);
			String valor=stParametro.substring(posicion+1);
			respuesta.put(nombre,valor);
		}	
		
		return respuesta;
	}
	
	/**
	 * Deserializa una lista de maps
	 * @param strListDeMaps cadena que contiene la serializacion de una lista de maps
	 * @return List de Maps
	 * 
	 * <p>Los separadores utilizados son los definidos en las variables: SEPARADOR_1 y SEPARADOR_2.
	 */
	public static List deserializarListDeMaps(String strListDeMaps){
		
		List respuesta=new ArrayList();
		
		if(strListDeMaps!=null){
			//separa el texto en bloques (mediante el separador)
			Iterator tokenizer=_getTokensSeparados(strListDeMaps,SEPARADOR_2).iterator();
			while(tokenizer.hasNext()){
				String stMap=(String)tokenizer.next();
				//deserializar el map
				Map map=deserializarMap(stMap);
				respuesta.add(map);
			}	
		}

		return respuesta;
	}	
	
	/**
	 * Obtiene los tokens insertados en una cadena, mediante un separador de elementos
	 */
	private static List _getTokensSeparados(String cadena,String separadorTokens){
		
		List respuesta=new ArrayList();
		
		boolean tieneMasCaracteres=true;
		int origen=0;
		int destino=0;
		String valor=null;
		
		// Null or empty input gives an empty list; otherwise a trailing separator yields a final
		// empty token.
		if(cadena!=null && cadena.length()>0){
			
			while(tieneMasCaracteres){
				//Barrer hasta encontrar el separador
				destino=cadena.indexOf(separadorTokens,origen);
				if(destino!=-1){//existen más caracteres....
					valor=cadena.substring(origen,destino);
					//resetear el origen
					origen=destino+separadorTokens.length();
					//Añadir el valor enconcontrado a la lista
					respuesta.add(valor);
				}else{
					//Añadir el valor enconcontrado a la lista
					valor=cadena.substring(origen);
					respuesta.add(valor);
					
					tieneMasCaracteres=false;
				}
			}//while
		}
		
		return respuesta;
	}
	
	
	/**
	 * Manual run against a local service; it prints the count, the composed query and each result
	 * path.
	 */
	public static void main(String[] args){
		try{
				long t1=System.currentTimeMillis();
			
				R01KLuceneContentSearchPerformer instancia=new R01KLuceneContentSearchPerformer();
				Properties props=new Properties();
				props.put("url","http://localhost/r01ktLuceneWAR/servlet/servletBusqueda");
				props.put("timeOutMillis","200000");
				instancia.setProperties(props);
				
				R01MQueryObject queryObject=new R01MQueryObject();
				queryObject.addMetaData("fullText","","gobierno");
				
				String idSesion="id_sesion_148";
				String idIdioma="es";
				
				//Invocacion a un COUNT
				R01KInitQueryResult initResult=instancia.executeCountQuery(false,
																		   false,
													  					   idSesion,
													  					   idIdioma,
													  					   "searchSourceOID",
													  					   queryObject);
				System.out.println("Nº resultados: "+initResult.getTotalResultsCount());
				
				//Prueba de la composicion de la consulta
				String consultaRealizada=instancia.executeComposeSearchQuery(false,
															   				 idSesion,
															   				 idIdioma,
															   				 "searchSourceOID",
															   				 queryObject,
															   				 1, new Integer(0), new Integer(0));
				System.out.println("Consulta realizada: "+consultaRealizada);
				//Invocacion a la busqueda solo si hay resultados
				if(initResult.getTotalResultsCount()>0){
					List resultados=instancia.executeQuery(idSesion,
										  				   idIdioma,
										  				   "searchSourceOID",
										  				   queryObject,
										  				   1, new Integer(0), new Integer(initResult.getTotalResultsCount()+1));
					
					System.out.println("Resultados encontrados:");
					for(int i=0;i<resultados.size();i++){
						Map resultado=(Map)resultados.get(i);
						String rutaDocumento=(String)resultado.get("documentWorkAreaRelativePath");
						System.out.println("Resultado "+i+": "+rutaDocumento);
					}
				}
				long t2=System.currentTimeMillis();
				System.out.println("\r\n\r\nTime Elapsed: "+((t2-t1)/1000)+"sg - "+(t2-t1)+"msg");
			
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
}
