package com.solmevo.r01m.utils.jms;

import java.util.List;

import javax.jms.Connection;
import javax.jms.JMSException;
import javax.jms.MapMessage;
import javax.jms.MessageProducer;
import javax.jms.Session;

import org.apache.activemq.ActiveMQConnectionFactory;

import com.solmevo.r01f.xmlproperties.XMLProperties;
import com.solmevo.r01m.exceptions.R01MJMSException;
import com.solmevo.r01m.utils.R01MConstants;

/**
 * Sends the platform's JMS messages to the broker of the setting jms/brokerURL of r01m (an ActiveMQ
 * broker; a vm:// URL starts it embedded). A queue id is the name of the queue unless the setting
 * jms/queues/queue[@id] names another one.
 */
public class R01MJMSUtils {
	/**
	 * Left open, so that an embedded broker (vm://), which stops when its last connection closes, keeps the
	 * messages as long as the program runs
	 */
	private static Connection _embeddedBrokerConn;

	public static void sendJMSMessage(String queueId,List<R01MJmsQueueParam> params) throws R01MJMSException {
		// -1 means no delivery delay.
		sendJMSMessage(queueId,params,-1);
	}
	/**
	 * Sends a map message with the parameters (type 1 text, 2 boolean, 3 integer)
	 * @param timeToDeliver delay in milliseconds before the message is delivered (-1: none)
	 */
	public static void sendJMSMessage(String queueId,List<R01MJmsQueueParam> params,long timeToDeliver) throws R01MJMSException {
		String brokerURL = XMLProperties.get(R01MConstants.API_APPCODE,"jms/brokerURL");
		if (brokerURL == null) throw new R01MJMSException("No se ha configurado el broker JMS (jms/brokerURL)");
		// With no queue mapping set, the id itself is the queue name.
		String queueName = XMLProperties.get(R01MConstants.API_APPCODE,"jms/queues/queue[@id='" + queueId + "']",queueId);
		Connection conn = null;
		try {
			if (_embeddedBrokerConn == null && brokerURL.startsWith("vm:")) _embeddedBrokerConn = new ActiveMQConnectionFactory(brokerURL).createConnection();
			conn = new ActiveMQConnectionFactory(brokerURL).createConnection();
			// The session is not transacted, so the send takes effect without a commit.
			Session session = conn.createSession(false,Session.AUTO_ACKNOWLEDGE);
			MapMessage msg = session.createMapMessage();
			for (R01MJmsQueueParam param : params) {
				// Any other type, 1 included, is sent as text. A non-numeric value for type 3
				// throws NumberFormatException, which is not a JMSException.
				if (param.getType() == 2) msg.setBoolean(param.getName(),Boolean.parseBoolean(param.getValue()));
				else if (param.getType() == 3) msg.setInt(param.getName(),Integer.parseInt(param.getValue()));
				else msg.setString(param.getName(),param.getValue());
			}
			// This is ActiveMQ's scheduled delay property. Zero or a negative value leaves
			// delivery immediate.
			if (timeToDeliver > 0) msg.setLongProperty("AMQ_SCHEDULED_DELAY",timeToDeliver);
			MessageProducer producer = session.createProducer(session.createQueue(queueName));
			producer.send(msg);
		} catch (JMSException jmsEx) {
			throw new R01MJMSException("No se ha podido enviar el mensaje a la cola " + queueName + ": " + jmsEx.getMessage(),jmsEx);
		} finally {
			try {
				// Each message's connection is closed on every path. A failure to close is
				// ignored, so it cannot hide the outcome of the send.
				if (conn != null) conn.close();
			} catch (JMSException jmsEx) {
				// closing
			}
		}
	}
}
