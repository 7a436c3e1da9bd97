/*
 * Wraps ByteArrayOutputStream so that each overridden method can be replaced at run time by a
 * Clojure function. Every override looks up a function in clojureFnMap under the method's name. If
 * one is found, it calls that function with this instance followed by the original arguments;
 * otherwise it runs the inherited behaviour. The map is installed with __initClojureFnMappings,
 * extended with __updateClojureFnMappings and read back with __getClojureFnMappings, and because
 * the field is volatile a replacement is seen by later calls on any thread. Overloads share one
 * key, so a single function under "write" or "toString" must accept every arity those overloads
 * pass.
 */
package clojure.tools.logging.proxy$java.io;

import clojure.lang.IFn;
import clojure.lang.IPersistentMap;
import clojure.lang.IProxy;
import clojure.lang.RT;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

public class ByteArrayOutputStream$0 extends ByteArrayOutputStream implements IProxy {
	/**
	 * Maps method-name strings to IFn values; it is null until initialised, and RT.get on a null
	 * map yields null, so each method falls back to the superclass.
	 */
	private volatile IPersistentMap clojureFnMap;

	public ByteArrayOutputStream$0() {
		super();
	}

	public ByteArrayOutputStream$0(int size) {
		super(size);
	}

	public void __initClojureFnMappings(IPersistentMap map) {
		this.clojureFnMap = map;
	}

	public void __updateClojureFnMappings(IPersistentMap map) {
		// Conses the given map onto the current one, which adds its entries and replaces
		// same-named keys; the current map is dereferenced, so __initClojureFnMappings must have
		// run first.
		this.clojureFnMap = (IPersistentMap) this.clojureFnMap.cons(map);
	}

	public IPersistentMap __getClojureFnMappings() {
		return this.clojureFnMap;
	}

	public void write(int value) {
		Object fn = RT.get(this.clojureFnMap, "write");
		if (fn != null) {
			((IFn) fn).invoke(this, Integer.valueOf(value));
		} else {
			super.write(value);
		}

	}

	public void write(byte[] bytes) {
		try {
			Object fn = RT.get(this.clojureFnMap, "write");
			if (fn != null) {
				((IFn) fn).invoke(this, bytes);
			} else {
				super.write(bytes);
			}

		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	public void write(byte[] bytes, int offset, int length) {
		Object fn = RT.get(this.clojureFnMap, "write");
		if (fn != null) {
			((IFn) fn).invoke(this, bytes, Integer.valueOf(offset), Integer.valueOf(length));
		} else {
			super.write(bytes, offset, length);
		}

	}

	public String toString(int hibyte) {
		Object fn = RT.get(this.clojureFnMap, "toString");
		return fn != null ? (String) ((IFn) fn).invoke(this, Integer.valueOf(hibyte))
				: super.toString(hibyte);
	}

	public int size() {
		Object fn = RT.get(this.clojureFnMap, "size");
		// The function's result is accepted as any Number, so a Long returned from Clojure is
		// narrowed with intValue.
		return fn != null ? ((Number) ((IFn) fn).invoke(this)).intValue() : super.size();
	}

	public String toString() {
		Object fn = RT.get(this.clojureFnMap, "toString");
		return fn != null ? (String) ((IFn) fn).invoke(this) : super.toString();
	}

	public void flush() {
		try {
			Object fn = RT.get(this.clojureFnMap, "flush");
			if (fn != null) {
				((IFn) fn).invoke(this);
			} else {
				super.flush();
			}

		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	public void writeTo(OutputStream stream) {
		try {
			Object fn = RT.get(this.clojureFnMap, "writeTo");
			if (fn != null) {
				((IFn) fn).invoke(this, stream);
			} else {
				super.writeTo(stream);
			}

		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	public String toString(String charsetName) {
		try {
			Object fn = RT.get(this.clojureFnMap, "toString");
			return fn != null ? (String) ((IFn) fn).invoke(this, charsetName) : super.toString(charsetName);
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	public Object clone() {
		try {
			Object fn = RT.get(this.clojureFnMap, "clone");
			return fn != null ? ((IFn) fn).invoke(this) : super.clone();
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	public boolean equals(Object other) {
		Object fn = RT.get(this.clojureFnMap, "equals");
		// The function must return a Boolean, or the cast fails.
		return fn != null
				? ((Boolean) ((IFn) fn).invoke(this, other)).booleanValue()
				: super.equals(other);
	}

	public void reset() {
		Object fn = RT.get(this.clojureFnMap, "reset");
		if (fn != null) {
			((IFn) fn).invoke(this);
		} else {
			super.reset();
		}

	}

	public byte[] toByteArray() {
		Object fn = RT.get(this.clojureFnMap, "toByteArray");
		return fn != null ? (byte[]) ((IFn) fn).invoke(this) : super.toByteArray();
	}

	public void close() {
		try {
			Object fn = RT.get(this.clojureFnMap, "close");
			if (fn != null) {
				((IFn) fn).invoke(this);
			} else {
				super.close();
			}

		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	public int hashCode() {
		Object fn = RT.get(this.clojureFnMap, "hashCode");
		return fn != null ? ((Number) ((IFn) fn).invoke(this)).intValue() : super.hashCode();
	}

	// Rethrows a checked exception without declaring it.
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to the type parameter is unchecked, so a checked exception passes through
		// callers that do not declare it; the RuntimeException return type only lets callers write
		// throw rethrow(thrown).
		throw (T) thrown;
	}
}
