/*
 * Command-line tool that asks the server for one network for its version and logs the reply along
 * with the call time. It builds a request with controller 10 and command 67, puts it in a map
 * under "sqd", and sends it through a JBoss Remoting socket client to the "messageHandler"
 * subsystem. It disconnects afterwards, whatever the result.
 */
package com.meltavio.checkVIAVersion;

import catalog.dto.ServerQueryDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;
import org.jboss.remoting.Client;
import org.jboss.remoting.InvokerLocator;

public class CheckVIAVersion {

	private static final int SYSTEM_CONTROLLER = 10;
	private static final int CHECK_VERSION_METHOD = 67;

	private static final Logger logger = Logger.getLogger(CheckVIAVersion.class);
	
	public static void main(String[] args) {
		
		// With the wrong number of arguments it logs the usage line and returns before connecting.
		if (args.length != 2) {
			logger.info("Usage: CheckVIAVersion networkId ipAddress");
			return;
		}
		
		// This parse happens outside the try, so a non-numeric network id ends main with a
		// NumberFormatException.
		int networkId = Integer.valueOf(args[0]);
		String ipTarget = args[1];
		Client remotingClient = null;

		try {
			// each network listens on its own port above 7200
			int port = 7200 + networkId;
			// An empty ArrayList and a null cache id both pass the constructor's checks.
			ServerQueryDetails sqd = new ServerQueryDetails(
					SYSTEM_CONTROLLER, // controller
					CHECK_VERSION_METHOD, // command
					new ArrayList(), // paramList
					"unknown", // targetInstance
					networkId,  // targetServerId
					"cli", // sourceInstance
					0, // sourceServerId
					null, // md5ResultCode
					null, // cacheRecordId
					null); // cacheSettings
			
			String locatorURI = "socket://" + ipTarget + ":" + port
					+ "/?serializationtype=jboss&timeout=10000"
					+ "&socket.check_connection=true";

			InvokerLocator locator = new InvokerLocator(locatorURI);
			remotingClient = new Client(locator, "messageHandler");

			remotingClient.connect();

			HashMap<String, Object> hm = new HashMap<String, Object>();
			hm.put("sqd", sqd);
			
			long startTime = System.currentTimeMillis();
			
			// A reply that is not a List throws ClassCastException here, and the handler below
			// prints it.
			List resultList = (List) remotingClient.invoke("x", hm);

			long endTime = System.currentTimeMillis();
			
			// The time covers only the invoke call, not the connect.
			long timeTaken = endTime - startTime;

			logger.info("Version: " + resultList.toString() + " in " + timeTaken + "ms");

		} catch (Throwable re) {
			re.printStackTrace();
		} finally {
			// The client is null if building the locator or the client failed, and then there is
			// nothing to disconnect.
			if (remotingClient != null) {
				remotingClient.disconnect();
			}
		}
		
	}

}
