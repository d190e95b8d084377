import static org.junit.Assert.*;

import org.junit.Test;

public class queueTest {
    private static queue of(int... moves) {
	queue q = new queue();

	for (int i = 0; i < moves.length; i += 3)
	    q.add(moves[i], moves[i+1], moves[i+2], 3);
	return q;
    }

    // Starts a player thread that takes one move from q into got[0].
    private static Thread play(final queue q, final queue[] got) {
	Thread player = new Thread() {
	    public void run() {
		try {
		    got[0] = q.remove();
		} catch (InterruptedException e) {
		}
	    }
	};
	player.start();
	return player;
    }

    @Test
    public void addMergesSameFaceAndLayerPastCommutingMoves() {
	// F, B, the middle layer of F, then F twice: the last merges with the first to F three times.
	assertEquals("B-F-%F+", of(0, 1, 0, 5, 1, 0, 0, 1, 1, 0, 2, 0).moves(false));
	// U does not commute with F, so the two F stay apart.
	assertEquals("F-U-F-", of(0, 1, 0, 1, 1, 0, 0, 1, 0).moves(false));
    }

    @Test
    public void addSumsQuarterTurnsModFour() {
	assertEquals("F-", of(0, 3, 0, 0, 2, 0).moves(false));
	assertTrue(of(0, 2, 0, 0, 2, 0).isempty());
    }

    @Test
    public void addMirrorsLayersPastTheMiddle() {
	assertEquals("L+", of(3, 1, 2).moves(false));
	// The middle layer is kept on F, U and L, and mirrored from R, D and B.
	assertEquals("F-%", of(0, 1, 1).moves(false));
	assertEquals("U+%", of(4, 1, 1).moves(false));
	// A mirrored move merges with its twin on the opposite face.
	assertTrue(of(3, 1, 2, 2, 1, 0).isempty());
    }

    @Test
    public void subPlacesFirstAndMergesThere() {
	queue q = of(1, 1, 0);

	// The middle layer of F stands first, so the new U is not merged with the last U.
	q.sub(0, 1, 1, 3);
	q.sub(1, 1, 0, 3);
	assertEquals("U-F-%U-", q.moves(false));
	q.sub(1, 3, 0, 3);
	assertEquals("F-%U-", q.moves(false));
	// The middle layer of F merges past B, which turns another layer on the same axis.
	q.sub(5, 1, 0, 3);
	q.sub(0, 1, 1, 3);
	assertEquals("F|%B-U-", q.moves(false));
    }

    @Test
    public void removeGivesPlayOrderAndWaitsForAdd() throws Exception {
	queue q = of(0, 1, 0, 1, 2, 0);
	queue[] got = new queue[1];

	assertEquals(0, q.remove().face);
	assertEquals(1, q.remove().face);
	assertFalse(q.iswaiting());
	Thread player = play(q, got);
	for (int i = 0; i < 500 && !q.iswaiting(); i++)
	    Thread.sleep(10);
	assertTrue(q.iswaiting());
	q.add(2, 3, 0, 3);
	player.join(5000);
	assertEquals(2, got[0].face);
    }

    @Test
    public void movesWritesPlayOrderOrItsUndo() {
	queue q = of(0, 1, 0, 1, 2, 0, 2, 3, 1);

	assertEquals("F-U|L+%", q.moves(false));
	assertEquals("L-%U|F+", q.moves(true));
    }

    @Test
    public void appendCopiesIntoAWaitingQueue() {
	queue b = of(0, 1, 0, 1, 2, 0);
	queue a = new queue();
	queue first = new queue();

	assertTrue(a.append(b, true));
	assertEquals("F-U|", a.moves(false));
	assertEquals("F-U|", b.moves(false));
	assertTrue(first.append(b, false));
	assertEquals("F-", first.moves(false));
	// a is no longer waiting once it holds moves.
	assertFalse(a.append(b, true));
	assertEquals("F-U|", a.moves(false));
	assertFalse(new queue().append(null, true));
	assertFalse(new queue().append(new queue(), true));
    }

    @Test
    public void insertPutsTheOtherMovesFirstAndResetEmptiesIt() throws Exception {
	queue a = of(1, 1, 0);
	queue b = of(0, 1, 0, 2, 1, 0);
	queue c = new queue();
	queue[] got = new queue[1];

	assertTrue(a.insert(b));
	assertEquals("F-L-U-", a.moves(false));
	assertTrue(b.reset());
	assertTrue(b.isempty());
	assertTrue(b.iswaiting());
	assertFalse(b.reset());
	assertFalse(a.insert(new queue()));
	// A player waiting on an empty queue is woken by insert, and the queue stops waiting.
	Thread player = play(c, got);
	for (int i = 0; i < 500 && player.getState() != Thread.State.WAITING; i++)
	    Thread.sleep(10);
	assertTrue(c.insert(of(0, 1, 0)));
	player.join(5000);
	assertEquals(0, got[0].face);
	assertFalse(c.iswaiting());
    }

    @Test
    public void inspectsLengthEmptinessAndFirstMove() {
	queue q = new queue();

	assertEquals(0, q.length());
	assertTrue(q.isempty());
	assertTrue(q.isnearempty());
	q.add(0, 1, 0, 3);
	assertFalse(q.isempty());
	assertTrue(q.isnearempty());
	q.add(1, 1, 0, 3);
	assertEquals(2, q.length());
	assertFalse(q.isnearempty());
	assertTrue(q.startsWith(of(0, 1, 0, 2, 2, 0)));
	assertFalse(q.startsWith(of(1, 1, 0)));
    }
}
