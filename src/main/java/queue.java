/**
 * Thread-safe linked list of moves built around a sentinel node: the no-argument constructor makes
 * the sentinel, and the other constructors make unlinked entries holding face, quads and mode. add
 * links entries at the next end and sub at the prev end, while remove, startsWith and moves read
 * from the prev end. The int forms of add and sub first rewrite a move into one canonical form,
 * then merge it with a matching neighbour. remove blocks until an entry arrives; add, sub and
 * insert wake it through notifyAll and clear the waiting flag, which append checks before copying.
 */
public final class queue {
    public final int face, quads, mode;
    private queue next, prev;
    /**
     * Set by the sentinel constructor, by remove when it must block, and by reset; cleared by add,
     * sub and insert.
     */
    private boolean waiting;

    public queue() {
	face = -1;
	quads = -1;
	mode = -1;
	next = this;
	prev = this;
	waiting = true;
    }

    public queue(int f, int n, int d, int l) {
	// Moves that pass this threshold become face 5-f with 4-n quarter turns at mode l-d-1; for
	// f=0, n=1, d=2, l=3, the test 2+2+0=4 >= 3 gives face 5, quads 3, mode 0.
	if (d+d+f/3 >= l) {
	    f = 5-f;
	    n = 4-n;
	    d = l-d-1;
	}
	face = f;
	quads = n;
	mode = d;
	next = null;
	prev = null;
	waiting = false;
    }

    /**
     * Copies the three values as they are into an unlinked entry, without the rewrite that the
     * public constructor applies.
     */
    private queue(queue p) {
	face = p.face;
	quads = p.quads;
	mode = p.mode;
	next = null;
	prev = null;
	waiting = false;
    }

    /**
     * Links p right after the sentinel, the end that remove reaches last.
     */
    public synchronized void add(queue p) {
	p.prev = this;
	p.next = next;
	next.prev = p;
	next = p;
	waiting = false;
	notifyAll();
    }

    public synchronized void add(int f, int n, int d, int l) {
	if (d+d+f/3 >= l) {
	    f = 5-f;
	    n = 4-n;
	    d = l-d-1;
	}
	queue p = next;
	// Walks from the next end past entries on the paired face 5-f and past entries on face f with
	// another mode; it stops at the sentinel, at another face, or at an entry with the same face
	// and mode.
	while (p != this && (p.face+f == 5 || (p.face == f && p.mode != d)))
	    p = p.next;
	if (p.face == f && p.mode == d) {
	    // + binds before &, so the turns add modulo 4: 3 plus 2 gives 1, and 1 plus 3 gives 0,
	    // which drops the merged entry and adds none.
	    n = n+p.quads & 3;
	    p.prev.next = p.next;
	    p.next.prev = p.prev;
	    p.next = null;
	    p.prev = null;
	}
	if (n != 0)
	    add(new queue(f, n, d, l));
    }

    public synchronized void sub(queue p) {
	p.next = this;
	p.prev = prev;
	prev.next = p;
	prev = p;
	waiting = false;
	notifyAll();
    }

    public synchronized void sub(int f, int n, int d, int l) {
	if (d+d+f/3 >= l) {
	    f = 5-f;
	    n = 4-n;
	    d = l-d-1;
	}
	// Scans from the prev end only through entries on face f or its pair; an entry with mode d
	// ends the scan, and it is merged only if it is on face f itself.
	for (queue p = prev; p != this; p = p.prev)
	    if (p.face == f || p.face+f == 5) {
		if (p.mode == d) {
		    if (p.face == f) {
			n = n+p.quads & 3;
			p.next.prev = p.prev;
			p.prev.next = p.next;
			p.prev = null;
			p.next = null;
		    }
		    break;
		}
	    } else
		break;
	if (n != 0)
	    sub(new queue(f, n, d, l));
    }

    public synchronized int length() {
	int n = 0;

	for (queue p = prev; p != this; p = p.prev)
	    ++n;
	return n;
    }

    /**
     * Copies go through target.add, so they land at target's next end; returns false only when
     * this list is empty.
     */
    private synchronized boolean copyTo(queue target, boolean all) {
	queue p = prev;

	if (p == this)
	    return false;
	// Unless all, only the tail is copied. Otherwise copying runs tail to head and prepends each
	// copy, so the target keeps the source order.
	do
	    target.add(new queue(p));
	while (all && (p = p.prev) != this);
	return true;
    }

    public synchronized boolean append(queue source, boolean all) {
	// Copies only while waiting is still set, and locks the source while holding this list's lock.
	if (waiting && source != null && source.copyTo(this, all)) {
	    notifyAll();
	    return true;
	} else
	    return false;
    }

    private synchronized boolean sendTo(queue queue) {
	if (prev == this)
	    return false;
	// Splices this whole chain after the target's old tail, so remove on the target returns these
	// entries before the target's own. This sentinel keeps null links until reset() relinks it.
	next.prev = queue.prev;
	queue.prev.next = next;
	next = null;
	prev.next = queue;
	queue.prev = prev;
	prev = null;
	return true;
    }

    public synchronized boolean insert(queue queue) {
	if (queue.sendTo(this)) {
	    waiting = false;
	    notifyAll();
	    return true;
	} else
	    return false;
    }

    public synchronized queue remove() throws InterruptedException {
	// The empty check is repeated after each wake-up because notifyAll also wakes other waiters,
	// which may take the entry first.
	while (prev == this) {
	    waiting = true;
	    wait();
	}

	queue p = prev;
	prev = prev.prev;
	prev.next = this;
	p.next = null;
	p.prev = null;
	notifyAll();
	return p;
    }

    private synchronized boolean matches(queue p) {
	return prev.face == p.face && prev.quads == p.quads && prev.mode == p.mode;
    }

    public synchronized boolean startsWith(queue queue) {
	// Compares the tail entries of both lists, the ones remove would return next, locking the
	// argument inside this list's lock.
	return queue.matches(prev);
    }

    public synchronized boolean iswaiting() {
	return waiting;
    }

    public synchronized boolean isempty() {
	return prev == this;
    }

    public synchronized boolean isnearempty() {
	// True when the list is empty or holds one entry, since next and prev then name the same node.
	return prev == next;
    }

    private static char faces[] = {
	'F', 'U', 'L', 'R', 'D', 'B'
    };
    private static char quad[] = {
	'\0', '-', '|', '+'
    };
    private static char quadr[] = {
	'\0', '+', '|', '-'
    };

    /**
     * Without undo, entries are read in remove order; undo reads the other way and uses quadr,
     * which swaps the marks for 1 and 3. An entry with face 2, quads 1, mode 0 gives L-, or L+
     * with undo; face 1, quads 2, mode 3 gives U|%.
     */
    public synchronized String moves(boolean undo) {
	StringBuffer stringbuffer = new StringBuffer();
	if (undo) {
	    for (queue queue = next; queue != this; queue = queue.next) {
		stringbuffer.append(faces[queue.face]);
		stringbuffer.append(quadr[queue.quads]);
		if (queue.mode != 0) {
		    stringbuffer.append('%');
		}
	    }

	} else {
	    for (queue queue = prev; queue != this; queue = queue.prev) {
		stringbuffer.append(faces[queue.face]);
		stringbuffer.append(quad[queue.quads]);
		if (queue.mode != 0) {
		    stringbuffer.append('%');
		}
	    }

	}
	return stringbuffer.toString();
    }

    /**
     * Drops all entries at once by pointing the sentinel back at itself; returns false when the
     * list was already empty.
     */
    public synchronized boolean reset() {
	if (prev == this) {
	    return false;
	} else {
	    next = this;
	    prev = this;
	    waiting = true;
	    return true;
	}
    }
}
