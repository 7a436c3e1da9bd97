package drarera;

import clojure.lang.AFn;
import clojure.lang.AFunction;
import clojure.lang.Compiler;
import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Var;

/**
 * The ns form's loading step: refers clojure.core and requires clojure.tools.logging as log.
 */
public final class upload$loading__4920__auto__ extends AFunction {
	public static final Var const__0 = RT.var("clojure.core", "refer");
	public static final AFn const__1 = Symbol.intern(null, "clojure.core");
	public static final Var const__2 = RT.var("clojure.core", "require");
	public static final AFn const__3 = (AFn) RT.vector(new Object[] {
			Symbol.intern(null, "clojure.tools.logging"),
			RT.keyword(null, "as"), Symbol.intern(null, "log") });

	public Object invoke() {
		// Binds the compiler's loader to this class's own, so required namespaces load through it.
		Var.pushThreadBindings(RT.mapUniqueKeys(new Object[] { Compiler.LOADER,
				this.getClass().getClassLoader() }));

		try {
			((IFn) const__0.getRawRoot()).invoke(const__1);
			return ((IFn) const__2.getRawRoot()).invoke(const__3);
		} finally {
			// Popped in finally so the loader binding never outlives this call, even when the
			// require throws.
			Var.popThreadBindings();
		}
	}
}
