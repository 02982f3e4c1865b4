package com.solmevo.r01k.utils;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01k.ejb.entity.indexinfo.R01KIndexInfoCMPLocal;
import com.solmevo.r01k.ejb.entity.indexinfo.R01KIndexInfoCMPPK;
import com.solmevo.r01k.ejb.entity.indexinfo.R01KIndexInfoCMPUtil;
import com.solmevo.r01k.ejb.entity.indexinfo.R01KIndexInfoCMPValue;
import com.solmevo.r01m.utils.R01MDateUtils;

import javax.ejb.FinderException;

/**
 * Abstract with only static members, so it is used without an instance.
 */
public abstract class R01KTraceUtils {
	private static final String LOG_TYPE_ID = "r01k.indexerProcessor";
	

	/**
	 * Steps passed to traceIndex; PREPARETOINDEX_STEP has no case there, so it writes nothing.
	 */
	public static final int PREPARETOINDEX_STEP = 0;
	public static final int PREINDEX_STEP = 1;
	public static final int INDEX_STEP = 2;
	public static final int POSTINDEX_STEP = 3;
	
	/**
	 * Método mediante el cual se registra o actualiza la traza de la indexación
	 * @param indexInfoValObj Dato con la información de la traza
	 * @param indexingStep Paso en el que se encuentra la traza
	 * @param e Excepción en caso que ocurra y se deba
	 */
	public static void traceIndex(final R01KIndexInfoCMPValue indexInfoValObj,final int indexingStep,final Exception e){
		// Every failure, including a missing trace row, is logged and swallowed, so tracing never
		// stops indexing.
		try{
			switch(indexingStep){
				// Start of processing sets state 0 and upserts: the row is updated if its key
				// exists, created otherwise.
				case PREINDEX_STEP:	
					indexInfoValObj.setInitProcessDate(R01MDateUtils.today());
					indexInfoValObj.setState(0);
					
					try{
						R01KIndexInfoCMPPK pk=new R01KIndexInfoCMPPK(indexInfoValObj.getContentOid(),indexInfoValObj.getObjectOid(),indexInfoValObj.getIndexerType(),indexInfoValObj.getIndexerStep());
						R01KIndexInfoCMPLocal r01kIndexInfoCMPLocal=R01KIndexInfoCMPUtil.getLocalHome().findByPrimaryKey(pk);
						r01kIndexInfoCMPLocal.setR01KIndexInfoCMPValue(indexInfoValObj);
					}catch(final FinderException fndExc){
						R01KIndexInfoCMPUtil.getLocalHome().create(indexInfoValObj);
					}
					
					break;
					
				// Success sets state 1 and clears the description; the row must already exist from
				// PREINDEX_STEP.
				case INDEX_STEP:
					indexInfoValObj.setState(1);
					indexInfoValObj.setEndProcessDate(R01MDateUtils.today());
					indexInfoValObj.setDescription(null);
					R01KIndexInfoCMPPK pk=new R01KIndexInfoCMPPK(indexInfoValObj.getContentOid(),indexInfoValObj.getObjectOid(),indexInfoValObj.getIndexerType(),indexInfoValObj.getIndexerStep());
					R01KIndexInfoCMPUtil.getLocalHome().findByPrimaryKey(pk).setR01KIndexInfoCMPValue(indexInfoValObj);
					break;
					
				// Failure sets state 2 and needs a non-null e; a null message leaves the description
				// null, otherwise the message is cut to 1999 characters, so a 2500-character message
				// keeps its first 1999.
				case POSTINDEX_STEP:
					indexInfoValObj.setState(2);
					indexInfoValObj.setEndProcessDate(R01MDateUtils.today());
					indexInfoValObj.setDescription(e.getMessage()==null?null:e.getMessage().substring(0,Math.min(1999,e.getMessage().length())));
					pk=new R01KIndexInfoCMPPK(indexInfoValObj.getContentOid(),indexInfoValObj.getObjectOid(),indexInfoValObj.getIndexerType(),indexInfoValObj.getIndexerStep());
					R01KIndexInfoCMPUtil.getLocalHome().findByPrimaryKey(pk).setR01KIndexInfoCMPValue(indexInfoValObj);
					break;
			}
			
		}catch(final Exception tcexc){
			R01FLog.to(LOG_TYPE_ID).severe("Error al registrar la traza de la indexación."+tcexc.getMessage());
		}
	}
}
