/**
 * Immutable holder of four int values, fixed once by the constructor.
 */
final class corn {
    public final int nw, ne, sw, bk;

    public corn(int upperleft, int upperright,
		int lowerleft, int backside) {
	nw = upperleft;
	ne = upperright;
	sw = lowerleft;
	bk = backside;
    }
}
