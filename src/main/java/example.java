/**
 * The library's start: records moves of a 3-layer cube, plays them on a second thread and turns a
 * vector.
 */
public final class example {
    public static void main(String[] args) throws InterruptedException {
	final queue moves = new queue();

	moves.add(0, 1, 0, 3);	// F
	moves.add(5, 2, 0, 3);	// B twice, which commutes with F
	moves.add(0, 2, 0, 3);	// F twice, merged with the first F past B
	moves.add(3, 1, 2, 3);	// the deep layer of R, mirrored to L
	System.out.println(moves.moves(false));
	System.out.println(moves.moves(true));

	final int n = moves.length();
	Thread player = new Thread() {
	    public void run() {
		try {
		    for (int i = 0; i < n; i++) {
			queue move = moves.remove();
			System.out.println("face " + move.face + " quads " + move.quads
					   + " layer " + move.mode);
		    }
		} catch (InterruptedException e) {
		}
	    }
	};
	player.start();
	player.join();

	vector v = new vector(1, 0, 0);
	v.rotateZ(Math.cos(Math.PI/6), Math.sin(Math.PI/6));
	v.writeParameters("v");
    }
}
