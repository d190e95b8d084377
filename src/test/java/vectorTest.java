/*
 * Unit tests for vector that read each component back by dotting with an axis unit vector, within
 * 1e-12. The arithmetic test runs its steps in order on one mutable vector c, so each check
 * depends on the state the previous call left.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.Test;

public class vectorTest {
    private static final double E = 1e-12;

    private static void assertVector(double x, double y, double z, vector v) {
	assertEquals(x, v.mult(new vector(1, 0, 0)), E);
	assertEquals(y, v.mult(new vector(0, 1, 0)), E);
	assertEquals(z, v.mult(new vector(0, 0, 1)), E);
    }

    @Test
    public void arithmetic() {
	vector a = new vector(1, 2, 3);
	vector b = new vector(4, -5, 6);

	assertEquals(12, a.mult(b), E);
	assertEquals(0.5, new vector(1, 0, 0).cosAng(new vector(1, 1.7320508075688772, 0)), E);
	// Checks the normalized cross product: (1,2,2)×(2,1,-2) = (-6,6,-3), of length 9.
	assertVector(-2.0/3, 2.0/3, -1.0/3, new vector(new vector(1, 2, 2), new vector(2, 1, -2)));
	vector c = new vector();
	c.multnorm(new vector(0, 2, 0), new vector(0, 0, 5));
	assertVector(1, 0, 0, c);
	c.add(a);
	assertVector(2, 2, 3, c);
	c.sub(b);
	assertVector(-2, 7, -3, c);
	c.addmult(a, 2);
	assertVector(0, 11, 3, c);
	// (0,11,3) plus (0,-7,0) gives (0,4,3), of length 5, hence (0,0.8,0.6).
	c.addmultnorm(new vector(0, -7, 0), 1);
	assertVector(0, 0.8, 0.6, c);
	c.copy(a);
	assertVector(1, 2, 3, c);
    }

    @Test
    public void rotatesAboutEachAxis() {
	vector v = new vector(1, 2, 3);

	// Cosine 0 and sine 1 make quarter turns, so (1,2,3) becomes (1,3,-2) about X.
	v.rotateX(0, 1);
	assertVector(1, 3, -2, v);
	v.rotateY(0, 1);
	assertVector(-2, 3, -1, v);
	v.rotateZ(0, 1);
	assertVector(3, 2, -1, v);
    }

    @Test
    public void writeParametersPrintsPlainValues() {
	PrintStream err = System.err;
	ByteArrayOutputStream out = new ByteArrayOutputStream();

	System.setErr(new PrintStream(out, true));
	try {
	    new vector(0.0001, -0.25, 12.5).writeParameters("p");
	} finally {
	    System.setErr(err);
	}
	assertEquals("<param name=\"px\" value=\"0.0001\">\n"
		     + "<param name=\"py\" value=\"-0.25\">\n"
		     + "<param name=\"pz\" value=\"12.5\">\n", out.toString());
    }
}
