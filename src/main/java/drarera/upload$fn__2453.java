/*
 * Adds the namespace symbol to the set held by the *loaded-libs* ref. Each var's root is read when
 * invoke runs, not when the class loads.
 */
package drarera;

import clojure.lang.AFn;
import clojure.lang.AFunction;
import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Var;

/**
 * Records drarera.upload in clojure.core's *loaded-libs*; load runs it in a transaction.
 */
public final class upload$fn__2453 extends AFunction {
	public static final Var const__0 = RT.var("clojure.core", "commute");
	public static final Var const__1 = RT.var("clojure.core", "deref");
	public static final Var const__2 = RT.var("clojure.core", "*loaded-libs*");
	public static final Var const__3 = RT.var("clojure.core", "conj");
	public static final AFn const__4 = Symbol.intern(null, "drarera.upload");

	public Object invoke() {
		// commute only works inside a running transaction. Conj onto a set leaves it unchanged
		// when the symbol is already there, so a repeated load is harmless.
		return ((IFn) const__0.getRawRoot()).invoke(((IFn) const__1.getRawRoot()).invoke(const__2),
				const__3.getRawRoot(), const__4);
	}
}
