package com.meltavio.checkVIAVersion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.jboss.remoting.InvokerRegistry;
import org.jboss.remoting.transport.Connector;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import versionserver.VersionServer;

public class CheckVIAVersionTest {

	/**
	 * JUnit 4 builds a new test instance for each test, so each test starts with an empty list.
	 */
	private final List<String> logged = new ArrayList<String>();

	private final AppenderSkeleton appender = new AppenderSkeleton() {
		protected void append(LoggingEvent event) {
			logged.add(event.getRenderedMessage());
		}

		public void close() {
		}

		public boolean requiresLayout() {
			return false;
		}
	};

	@Before
	public void captureLog() {
		// The appender sits only on CheckVIAVersion's logger, so VersionServer's own "Answering"
		// line never reaches the list, and the size-1 check relies on that.
		Logger.getLogger(CheckVIAVersion.class).addAppender(appender);
	}

	@After
	public void releaseLog() {
		Logger.getLogger(CheckVIAVersion.class).removeAppender(appender);
	}

	/** A network id whose port, 7200 + id, nothing listens on. */
	private static int freeNetworkId() throws IOException {
		// Port 0 makes the OS pick a free port, and the socket closes on return. For example, port
		// 54321 gives network id 47121.
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			return socket.getLocalPort() - 7200;
		}
	}

	@Test
	public void wrongArgumentCountLogsUsage() {
		CheckVIAVersion.main(new String[] { "1" });

		assertEquals(List.of("Usage: CheckVIAVersion networkId ipAddress"), logged);
	}

	@Test
	public void versionComesFromTheServer() throws Exception {
		int networkId = freeNetworkId();
		Connector server = VersionServer.start(networkId, "2.0.5-test");
		try {
			CheckVIAVersion.main(new String[] { String.valueOf(networkId), "127.0.0.1" });
		} finally {
			// The server is stopped in finally so that its port is released even if main throws.
			server.stop();
		}

		assertEquals(1, logged.size());
		// The server answers with a singleton list, whose toString puts the version in brackets.
		assertTrue(logged.get(0), logged.get(0).matches("Version: \\[2\\.0\\.5-test\\] in \\d+ms"));
		assertEquals(0, InvokerRegistry.getClientInvokers().length);
	}

	@Test
	public void failureIsPrintedAndMainReturns() throws Exception {
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		PrintStream systemErr = System.err;
		System.setErr(new PrintStream(err, true));
		try {
			CheckVIAVersion.main(new String[] { String.valueOf(freeNetworkId()), "127.0.0.1" });
		} finally {
			System.setErr(systemErr);
		}

		// Nothing listens on the port, so the connect failure is printed to System.err, and main
		// returns instead of throwing.
		assertTrue(err.toString(), err.toString().contains("CannotConnectException"));
		assertTrue(logged.isEmpty());
		assertEquals(0, InvokerRegistry.getClientInvokers().length);
	}
}
