/*
 * Forwards the program's entry point and the standard Object methods to Clojure functions in a
 * namespace that is loaded when the class initializes. Each method reads its var at call time.
 * When the var is unbound, clone, hashCode, toString and equals fall back to Object's behavior,
 * while main throws.
 */
package valbevio.variation.recall;

import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Var;

public class main {


static {
	// This runs before the Var fields below are initialized, so the namespace has already defined
	// its functions when they are interned.
	RT.var("clojure.core", "load").invoke("/valbevio/variation/recall/main");
}

private final static Var mainVar =
	Var.internPrivate("valbevio.variation.recall.main", "-main");
private final static Var equalsVar =
	Var.internPrivate("valbevio.variation.recall.main", "-equals");
private final static Var toStringVar =
	Var.internPrivate("valbevio.variation.recall.main", "-toString");
private final static Var hashCodeVar =
	Var.internPrivate("valbevio.variation.recall.main", "-hashCode");
private final static Var cloneVar =
	Var.internPrivate("valbevio.variation.recall.main", "-clone");

public Object clone() {
	try{
		IFn f = cloneVar.isBound() ? (IFn) cloneVar.get() : null;
		return (f != null)
			? f.invoke(this)
			: super.clone();
	}
	catch(Throwable t){
		// Checked exceptions thrown by the Clojure function or by super.clone leave this method
		// unwrapped.
		throw sneakyThrow(t);
	}
}



public int hashCode() {
	IFn f = hashCodeVar.isBound() ? (IFn) hashCodeVar.get() : null;
	if (f != null) {
		// The function must return a Number, and intValue narrows it, so a long result is
		// truncated to its low 32 bits.
		return ((Number) f.invoke(this)).intValue();
	} else {
		return super.hashCode();
	}
}



public String toString() {
	IFn f = toStringVar.isBound() ? (IFn) toStringVar.get() : null;
	return (f != null) ? (String) f.invoke(this) : super.toString();
}



public boolean equals(Object obj) {
	IFn f = equalsVar.isBound() ? (IFn) equalsVar.get() : null;
	if (f != null) {
		// The result is unboxed, so the function must return a Boolean and not null.
		return (Boolean) f.invoke(this, obj);
	} else {
		return super.equals(obj);
	}
}


public static void main(String[] args) {
	IFn f = mainVar.isBound() ? (IFn) mainVar.get() : null;
	if (f != null) {
		// Each argument becomes a separate function argument. With an empty array, RT.seq yields
		// null and the function gets zero arguments.
		f.applyTo(RT.seq(args));
	} else {
		throw new UnsupportedOperationException("valbevio.variation.recall.main/-main not defined");
	}
}


// Rethrows any throwable unchecked, without wrapping it.
@SuppressWarnings("unchecked")
private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
	throw (T) t;
}

}
