/*
 * Registers the HashMap-reading serialization manager before creating the socket connector, so
 * incoming jboss-serialized requests can be decoded; each invocation's "sqd" payload is then
 * checked and answered with a one-element list holding the version.
 */
package versionserver;

import catalog.dto.ServerQueryDetails;

import java.util.Collections;

import javax.management.MBeanServer;

import org.apache.log4j.Logger;
import org.jboss.remoting.InvocationRequest;
import org.jboss.remoting.InvokerLocator;
import org.jboss.remoting.ServerInvocationHandler;
import org.jboss.remoting.ServerInvoker;
import org.jboss.remoting.callback.InvokerCallbackHandler;
import org.jboss.remoting.transport.Connector;

/**
 * Stand-in for the remote version server, which can't be had here. It answers the version check
 * (controller 10, command 67) with the version it was started with, and throws for any other call.
 */
public class VersionServer implements ServerInvocationHandler {

	private static final Logger logger = Logger.getLogger(VersionServer.class);

	private final String version;

	public VersionServer(String version) {
		this.version = version;
	}

	/** Starts a server for this network id on 127.0.0.1, port 7200 + networkId. */
	public static Connector start(int networkId, String version) throws Exception {
		HashMapReadingSerializationManager.register();
		Connector connector = new Connector(new InvokerLocator("socket://127.0.0.1:" + (7200 + networkId)
				+ "/?serializationtype=jboss&timeout=10000"));
		connector.create();
		connector.addInvocationHandler("messageHandler", new VersionServer(version));
		connector.start();
		return connector;
	}

	public static void main(String[] args) throws Exception {
		if (args.length != 2) {
			logger.info("Usage: VersionServer networkId version");
			return;
		}
		Connector connector = start(Integer.parseInt(args[0]), args[1]);
		logger.info("Serving version " + args[1] + " on " + connector.getLocator());
	}

	public Object invoke(InvocationRequest request) throws Throwable {
		ServerQueryDetails sqd = (ServerQueryDetails) request.getRequestPayload().get("sqd");
		if (sqd.getServerQueryDetailsController() != 10 || sqd.getServerQueryDetailsCommand() != 67) {
			throw new IllegalArgumentException("No such command: " + sqd);
		}
		logger.info("Answering " + sqd);
		return Collections.singletonList(version);
	}

	public void setMBeanServer(MBeanServer server) {
	}

	public void setInvoker(ServerInvoker invoker) {
	}

	public void addListener(InvokerCallbackHandler callbackHandler) {
	}

	public void removeListener(InvokerCallbackHandler callbackHandler) {
	}
}
