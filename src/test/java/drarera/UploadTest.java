/*
 * Loads the namespace before each test and captures records from the java.util.logging logger
 * named after it. A local HTTP server records each request's method, path and body. Tests call the
 * upload var with String arguments and then check the returned codes, the requests and the log
 * records together. The server answers 201 to its first request and 204 to later ones, so the
 * returned codes also reveal the order of the requests.
 */
package drarera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import clojure.lang.IPersistentMap;
import clojure.lang.IPersistentSet;
import clojure.lang.Namespace;
import clojure.lang.RT;
import clojure.lang.Ref;
import clojure.lang.Symbol;
import clojure.lang.Var;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UploadTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The tests expect clojure.tools.logging to write through java.util.logging under the
	 * namespace's name, so records arrive here.
	 */
	private final Logger logger = Logger.getLogger("drarera.upload");
	private final List<LogRecord> logged = Collections.synchronizedList(new ArrayList<>());
	/**
	 * A Handler's level defaults to ALL, so only the logger's own level filters what reaches the
	 * list.
	 */
	private final Handler handler = new Handler() {
		public void publish(LogRecord record) {
			logged.add(record);
		}

		public void flush() {
		}

		public void close() {
		}
	};
	/**
	 * Filled on the server's handler thread and read on the test thread, hence synchronized.
	 */
	private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
	private HttpServer server;
	private String url;

	@Before
	public void setUp() throws Exception {
		// load, unlike require, leaves *loaded-libs* to the namespace's own transaction.
		RT.var("clojure.core", "load").invoke("/drarera/upload");
		logger.addHandler(handler);
		// Port 0 takes a free port, which is read back below.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// The body is read fully before replying, so the client's whole PUT is consumed.
			requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
					+ new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			// -1 means no response body.
			exchange.sendResponseHeaders(requests.size() == 1 ? 201 : 204, -1);
			exchange.close();
		});
		server.start();
		// The trailing slash keeps /up/ as the parent when upload resolves a file name.
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/up/";
	}

	@After
	public void tearDown() {
		server.stop(0);
		// The logger is shared by the whole JVM, so the handler must be removed or later tests
		// would see extra records.
		logger.removeHandler(handler);
	}

	private static Object upload(String... args) throws Exception {
		// applyTo spreads the seq as separate arguments, matching the variadic [& args].
		return RT.var("drarera.upload", "upload").applyTo(RT.seq(args));
	}

	@Test
	public void loadingRunsTheNamespaceInitClass() {
		Symbol name = Symbol.intern("drarera.upload");
		Namespace ns = Namespace.find(name);
		// The var holds a ref, and the ref holds the set of loaded namespace symbols.
		Ref loaded = (Ref) RT.var("clojure.core", "*loaded-libs*").deref();
		assertTrue(((IPersistentSet) loaded.deref()).contains(name));
		assertSame(Namespace.find(Symbol.intern("clojure.tools.logging")),
				ns.lookupAlias(Symbol.intern("log")));
		IPersistentMap meta = ns.findInternedVar(Symbol.intern("upload")).meta();
		assertEquals("([& args])", RT.printString(meta.valAt(RT.keyword(null, "arglists"))));
		assertEquals(4, meta.valAt(RT.keyword(null, "line")));
		assertEquals(1, meta.valAt(RT.keyword(null, "column")));
		assertEquals("drarera/upload.clj", meta.valAt(RT.keyword(null, "file")));
	}

	@Test
	public void logStreamRunsThroughTheProjectProxy() {
		// The stream logs each completed line at the given level, and the test expects the blank
		// println to add no record.
		PrintStream stream = (PrintStream) RT.var("clojure.tools.logging", "log-stream")
				.invoke(RT.keyword(null, "info"), Symbol.intern("drarera.upload"));
		stream.println("hello");
		stream.println();
		assertEquals(1, logged.size());
		assertEquals(Level.INFO, logged.get(0).getLevel());
		assertEquals("hello", logged.get(0).getMessage());
		// The var must hold the very class this test links against, not another copy.
		Var proxy = Namespace.find(Symbol.intern("clojure.tools.logging")).findInternedVar(
				Symbol.intern("clojure.tools.logging.proxy$java.io.ByteArrayOutputStream$0"));
		assertSame(clojure.tools.logging.proxy$java.io.ByteArrayOutputStream$0.class, proxy.deref());
	}

	@Test
	public void uploadPutsEachFileUnderItsName() throws Exception {
		// a.txt sits in a subfolder to show that only its name, not docs/, reaches the URL.
		File a = new File(folder.newFolder("docs"), "a.txt");
		Files.write(a.toPath(), "alpha".getBytes(StandardCharsets.UTF_8));
		File b = folder.newFile("b.txt");
		Files.write(b.toPath(), "beta".getBytes(StandardCharsets.UTF_8));
		// 201 then 204 follows from the server's request count, confirming the files are sent in
		// argument order.
		assertEquals(Arrays.asList(201, 204), upload(url, a.getPath(), b.getPath()));
		assertEquals(Arrays.asList("PUT /up/a.txt alpha", "PUT /up/b.txt beta"), requests);
		assertEquals(2, logged.size());
		assertEquals("PUT " + url + "b.txt 204", logged.get(1).getMessage());
	}

	@Test
	public void uploadSendsNothingWithoutAReadableFile() throws Exception {
		// With only a URL, there are no file paths, so upload returns before any connection opens.
		assertNull(upload(url));
		assertEquals(Level.WARNING, logged.get(0).getLevel());
		assertEquals("usage: upload URL FILE...", logged.get(0).getMessage());
		// readAllBytes throws before a connection opens, and the checked exception comes through
		// unwrapped, so requests stays empty.
		assertThrows(NoSuchFileException.class,
				() -> upload(url, new File(folder.getRoot(), "missing.txt").getPath()));
		assertTrue(requests.isEmpty());
	}
}
