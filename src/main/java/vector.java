/**
 * Mutable three-component double vector whose methods change it in place: dot and cross products,
 * normalizing, the cosine of the angle between two vectors, and rotations within each coordinate
 * plane. writeParameters prints the components to standard error as HTML param tags.
 */
final class vector {
    private double x, y, z;

    public vector() {
	x = y = z = 0.0;
    }

    public vector(double x1, double y1, double z1) {
	x = x1;
	y = y1;
	z = z1;
    }

    public vector(vector v) {
	x = v.x;
	y = v.y;
	z = v.z;
    }

    /**
     * Sets this vector to the unit cross product of v and v1; parallel or zero inputs give 0/0, so
     * the components become NaN.
     */
    public vector(vector v, vector v1) {
	mult(v, v1);
	norm();
    }

    public double mult(vector v) {
	return x*v.x+y*v.y+z*v.z;
    }

    private double norm2() {
	return x*x+y*y+z*z;
    }

    /**
     * Divides the dot product by one square root of both squared lengths; a zero-length vector
     * gives NaN.
     */
    public double cosAng(vector v) {
	return mult(v)/Math.sqrt(norm2()*v.norm2());
    }

    private void norm() {
	double d = Math.sqrt(norm2());

	x /= d;
	y /= d;
	z /= d;
    }

    public void add(vector v) {
	x += v.x;
	y += v.y;
	z += v.z;
    }

    public void addmult(vector v, double d) {
	x += d*v.x;
	y += d*v.y;
	z += d*v.z;
    }

    public void addmultnorm(vector v, double d) {
	addmult(v, d);
	norm();
    }

    public void sub(vector v) {
	x -= v.x;
	y -= v.y;
	z -= v.z;
    }

    public void copy(vector v) {
	x = v.x;
	y = v.y;
	z = v.z;
    }

    private void mult(vector v, vector v1) {
	x = v.y*v1.z-v.z*v1.y;
	y = v.z*v1.x-v.x*v1.z;
	z = v.x*v1.y-v.y*v1.x;
    }

    public void multnorm(vector v, vector v1) {
	mult(v, v1);
	norm();
    }

    /**
     * Rotates within the y-z plane; d2 holds the new y because the new z still needs the old y.
     * With d=0 and d1=1, (y,z)=(1,0) becomes (0,-1).
     */
    public void rotateX(double d, double d1) {
	double d2 = y*d+z*d1;
	z = z*d-y*d1;
	y = d2;
    }

    public void rotateY(double d, double d1) {
	double d2 = x*d+z*d1;
	z = z*d-x*d1;
	x = d2;
    }

    public void rotateZ(double d, double d1) {
	double d2 = x*d+y*d1;
	y = y*d-x*d1;
	x = d2;
    }

    private static String parameter(String s, char c, double d) {
	// Nonzero values inside (-1,1) are printed from 10+|d| with the leading 1 cut off, which keeps
	// Double.toString from switching to E notation: 0.0001 becomes 10.0001 and is printed as
	// 0.0001, not 1.0E-4.
	if (d <= -1 || d >= 1 || d == 0)
	    return new StringBuffer("<param name=\"")
		.append(s).append(c).append("\" value=\"")
		.append(d).append("\">").toString();
	else if (d < 0)
	    return new StringBuffer("<param name=\"")
		.append(s).append(c).append("\" value=\"-")
		.append(String.valueOf(10.0-d).substring(1))
		.append("\">").toString();
	else
	    return new StringBuffer("<param name=\"")
		.append(s).append(c).append("\" value=\"")
		.append(String.valueOf(10.0+d).substring(1))
		.append("\">").toString();
    }

    public void writeParameters(String s) {
	System.err.println(parameter(s, 'x', x));
	System.err.println(parameter(s, 'y', y));
	System.err.println(parameter(s, 'z', z));
    }
}
