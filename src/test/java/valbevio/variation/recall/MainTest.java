/*
 * Runs the recall program's Java entry point with Clojure's output captured in a string, and
 * rebinds or unbinds the namespace's -hashCode and -main vars to check how the class behaves with
 * and without them.
 */
package valbevio.variation.recall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import clojure.lang.RT;
import clojure.lang.Var;
import java.io.File;
import java.io.StringWriter;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainTest {

@Rule
public TemporaryFolder tmp = new TemporaryFolder();

/**
 * Writes the records under a minimal VCF header to a new temporary file, so records must be
 * tab-separated and newline-terminated.
 */
private String vcf(String records) throws Exception {
	File f = tmp.newFile();
	Files.writeString(f.toPath(), "##fileformat=VCFv4.2\n#CHROM\tPOS\tID\tREF\tALT\n" + records);
	return f.getPath();
}

private static String run(String... args) {
	StringWriter out = new StringWriter();
	// The finally pop keeps thread bindings balanced even when main throws.
	Var.pushThreadBindings(RT.map(RT.OUT, out));
	try {
		main.main(args);
	} finally {
		Var.popThreadBindings();
	}
	return out.toString();
}

@Test
public void printsRecallOfTruthVariantsFoundInCalls() throws Exception {
	// Four truth alleles, counting both at 1:200; calls match 1:100 G and 1:200 G but not 2:50 C,
	// giving 2/4.
	String truth = vcf("1\t100\t.\tA\tG\n1\t200\t.\tC\tT,G\n2\t50\t.\tG\tA\n");
	String calls = vcf("1\t100\t.\tA\tG\n1\t200\t.\tC\tG\n2\t50\t.\tG\tC\n");
	assertEquals("recall 2/4 0.500\n", run(truth, calls));
	assertTrue(run(truth).startsWith("usage:"));
}

@Test
public void hashCodeIsTheNamespaceFunctionsWhileItIsBound() {
	main m = new main();
	Var hashCode = RT.var("valbevio.variation.recall.main", "-hashCode");
	assertEquals(System.identityHashCode(m), m.hashCode());
	// Only the low 32 bits of 0x100000005 survive, giving 5.
	hashCode.bindRoot(RT.var("clojure.core", "constantly").invoke(0x100000005L));
	try {
		assertEquals(5, m.hashCode());
	} finally {
		hashCode.unbindRoot();
	}
	assertEquals(System.identityHashCode(m), m.hashCode());
}

@Test(expected = UnsupportedOperationException.class)
public void mainThrowsWhileMainIsUnbound() {
	// Creating an instance loads the class before -main is unbound.
	new main();
	Var mainVar = RT.var("valbevio.variation.recall.main", "-main");
	Object f = mainVar.getRawRoot();
	mainVar.unbindRoot();
	try {
		main.main(new String[0]);
	} finally {
		// Restoring the saved root keeps -main usable for other tests.
		mainVar.bindRoot(f);
	}
}

}
