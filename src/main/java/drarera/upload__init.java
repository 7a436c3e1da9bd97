/*
 * Initialises the drarera.upload namespace when the class is loaded. It builds the symbols, vars
 * and metadata map it needs, switches into the namespace, runs its loading step and defines the
 * upload var. The static block does this under a namespace and class-loader binding that is popped
 * afterwards, even on failure.
 */
package drarera;

import clojure.lang.AFn;
import clojure.lang.Compiler;
import clojure.lang.IFn;
import clojure.lang.IPersistentMap;
import clojure.lang.Keyword;
import clojure.lang.LockingTransaction;
import clojure.lang.PersistentList;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Var;

import java.util.Arrays;

public class upload__init {
	public static Var const__0;
	public static AFn const__1;
	public static AFn const__2;
	public static Var const__3;
	public static Keyword const__4;
	public static Keyword const__5;
	public static Object const__6;
	public static Keyword const__7;
	public static Object const__8;
	public static Keyword const__9;
	public static Object const__10;
	public static AFn const__11;

	public upload__init() {
	}

	/**
	 * Switches to the drarera.upload namespace before running its loading forms.
	 */
	public static void load() throws Exception {
		((IFn) const__0.getRawRoot()).invoke(const__1);
		new upload$loading__4920__auto__().invoke();
		// Runs the extra transaction step only when the namespace being entered is not
		// clojure.core.
		if (!const__1.equals(const__2)) {
			LockingTransaction.runInTransaction(new upload$fn__2453());
		}

		Var uploadVar = const__3;
		uploadVar.setMeta((IPersistentMap) const__11);
		uploadVar.bindRoot(new upload$upload());
	}

	public static void __init0() {
		const__0 = RT.var("clojure.core", "in-ns");
		const__1 = Symbol.intern(null, "drarera.upload");
		const__2 = Symbol.intern(null, "clojure.core");
		const__3 = RT.var("drarera.upload", "upload");
		const__4 = RT.keyword(null, "file");
		const__5 = RT.keyword(null, "column");
		const__6 = Integer.valueOf(1);
		const__7 = RT.keyword(null, "line");
		const__8 = Integer.valueOf(4);
		const__9 = RT.keyword(null, "arglists");
		const__10 = PersistentList.create(Arrays
				.asList(new Object[] { RT.vector(new Object[] {
						Symbol.intern(null, "&"),
						Symbol.intern(null, "args") }) }));
		const__11 = (AFn) RT.map(new Object[] { RT.keyword(null,
				"arglists"), PersistentList.create(Arrays
				.asList(new Object[] { RT.vector(new Object[] {
						Symbol.intern(null, "&"),
						Symbol.intern(null, "args") }) })), RT.keyword(
				null, "column"), Integer.valueOf(1), RT.keyword(
				null, "line"), Integer.valueOf(4),
				RT.keyword(null, "file"),
				"drarera/upload.clj" });
	}

	static {
		try {
			__init0();
			// Pushes thread bindings that make this class's loader and the current namespace
			// active while load runs.
			Compiler.pushNSandLoader(upload__init.class.getClassLoader());

			try {
				load();
			} finally {
				// Popped in finally so the bindings pushed above are removed even when load
				// throws.
				Var.popThreadBindings();
			}

		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	// Rethrows a checked exception without declaring it.
	private static <T extends Throwable> RuntimeException rethrow(
			Throwable thrown) throws T {
		throw (T) thrown;
	}
}
