/*
 * Splits args into a URL head and a seq of file paths, then reads each file whole and sends it in
 * its own HttpURLConnection PUT. Each status code is appended to a persistent vector in argument
 * order. Messages go through the private log helper, which looks up the clojure.tools.logging
 * logger for this namespace on every call. Checked exceptions leave through rethrow unwrapped, so
 * callers see, for example, NoSuchFileException itself.
 */
package drarera;

import clojure.lang.IFn;
import clojure.lang.Keyword;
import clojure.lang.PersistentVector;
import clojure.lang.RT;
import clojure.lang.RestFn;
import clojure.lang.Var;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.file.Files;

/**
 * Puts each file after the URL to its name resolved against the URL, logs the target and response
 * code at INFO and returns the codes in a vector; with no file it logs the usage and returns nil.
 */
public final class upload$upload extends RestFn {
	public static final Var const__0 = RT.var("clojure.core", "nthnext");
	public static final Object const__1 = Long.valueOf(1L);
	public static final Var const__2 = RT.var("clojure.core", "first");
	public static final Var const__3 = RT.var("clojure.tools.logging.impl", "get-logger");
	public static final Var const__4 = RT.var("clojure.tools.logging", "*logger-factory*");
	/**
	 * Evaluated when the class initializes, so the drarera.upload namespace must already exist
	 * then, or this holds nil.
	 */
	public static final Object const__5 = RT.readString("#=(find-ns drarera.upload)");
	public static final Var const__6 = RT.var("clojure.tools.logging.impl", "enabled?");
	public static final Keyword const__7 = RT.keyword(null, "info");
	public static final Var const__8 = RT.var("clojure.tools.logging", "log*");
	public static final Var const__9 = RT.var("clojure.core", "print-str");
	public static final Var const__10 = RT.var("clojure.core", "next");
	public static final Var const__11 = RT.var("clojure.core", "conj");
	public static final Keyword const__12 = RT.keyword(null, "warn");

	/**
	 * With a required arity of zero, every argument lands in this rest seq, including the URL; a
	 * call with no arguments arrives as nil.
	 */
	public Object doInvoke(Object args) {
		try {
			Object url = RT.nth(args, 0, null);
			// nthnext of 1 drops the URL and yields nil, not an empty seq, when no path follows,
			// which is what the check below relies on.
			Object files = ((IFn) const__0.getRawRoot()).invoke(args, const__1);
			if (files == null || files == Boolean.FALSE) {
				log(const__12, "usage: upload URL FILE...");
				return null;
			}

			// A URL that is not a String fails the cast, and a malformed one throws
			// URISyntaxException; both escape through rethrow.
			URI base = new URI((String) url);
			Object codes = PersistentVector.EMPTY;
			do {
				File file = new File((String) ((IFn) const__2.getRawRoot()).invoke(files));
				// The file is read before any connection opens, so a missing file throws before
				// any request is sent for it.
				byte[] body = Files.readAllBytes(file.toPath());
				URI target = base.resolve(file.getName());
				HttpURLConnection conn = (HttpURLConnection) target.toURL().openConnection();
				conn.setRequestMethod("PUT");
				conn.setDoOutput(true);
				OutputStream out = conn.getOutputStream();
				try {
					out.write(body);
				} finally {
					// Closing the stream completes the request body before the response code is
					// asked for.
					out.close();
				}

				// getResponseCode returns 4xx and 5xx codes rather than throwing, so failed
				// uploads are collected like any other.
				int code = conn.getResponseCode();
				log(const__7, ((IFn) const__9.getRawRoot()).invoke("PUT", target.toString(),
						Integer.valueOf(code)));
				// conj on a vector appends, so codes keep the same order as the files.
				codes = ((IFn) const__11.getRawRoot()).invoke(codes, Integer.valueOf(code));
				// next yields nil after the last path, which ends the loop.
				files = ((IFn) const__10.getRawRoot()).invoke(files);
			} while (files != null && files != Boolean.FALSE);

			return codes;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	// Logs as clojure.tools.logging's log macro does, by the logger of this namespace.
	private static void log(Keyword level, Object message) {
		// The factory is read through get, so a thread binding of *logger-factory* applies to this
		// message.
		Object logger = ((IFn) const__3.getRawRoot()).invoke(const__4.get(), const__5);
		// When the level is disabled, log* is never called.
		Object enabled = ((IFn) const__6.getRawRoot()).invoke(logger, level);
		if (enabled != null && enabled != Boolean.FALSE) {
			((IFn) const__8.getRawRoot()).invoke(logger, level, null, message);
		}
	}

	public int getRequiredArity() {
		return 0;
	}

	// Rethrows a checked exception without declaring it.
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// Erasure makes this cast a no-op, so the original Throwable is thrown unchanged. The
		// RuntimeException return type only lets callers write throw rethrow(...).
		throw (T) thrown;
	}
}
