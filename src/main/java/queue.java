/**
 * A circular doubly linked list. The no-arg instance is the sentinel head, and it is empty while
 * next and prev point to itself.
 */
public final class queue {
    public final int face, quads, mode;
    private queue next, prev;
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
	// Entries past the midpoint are mirrored to the opposite face. For example, l=3, f=0, d=2
	// gives 4>=3, so the result is f=5, d=0, n=4-n.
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

    private queue(queue p) {
	face = p.face;
	quads = p.quads;
	mode = p.mode;
	next = null;
	prev = null;
	waiting = false;
    }

    public synchronized void add(queue lament) {
	lament.prev = this;
	lament.next = next;
	next.prev = lament;
	next = lament;
	waiting = false;
	notifyAll();
    }

    public synchronized void add(int f, int n, int d, int l) {
	if (d+d+f/3 >= l) {
	    f = 5-f;
	    n = 4-n;
	    d = l-d-1;
	}
	queue lament = next;
	// The sentinel has face -1, so the scan always stops at it and the match test below then
	// fails.
	while (lament != this && (lament.face+f == 5 || (lament.face == f && lament.mode != d)))
	    lament = lament.next;
	if (lament.face == f && lament.mode == d) {
	    // & binds looser than +, so quads are summed mod 4. For example, n=3 with quads 2 gives
	    // 5&3 = 1, and a zero result drops the entry entirely.
	    n = n+lament.quads & 3;
	    lament.prev.next = lament.next;
	    lament.next.prev = lament.prev;
	    lament.next = null;
	    lament.prev = null;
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
	// Walks back from the tail only while entries are on face f or its opposite, and stops at the
	// first other face.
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

    private synchronized boolean copy2(queue queue, boolean flag) {
	queue param = prev;

	if (param == this)
	    return false;
	// Without flag only the tail is copied. Otherwise copying runs tail to head and prepends each
	// copy, so the target keeps the source order.
	do
	    queue.add(new queue(param));
	while (flag && (param = param.prev) != this);
	return true;
    }

    public synchronized boolean append(queue queue, boolean flag) {
	if (waiting && queue != null && queue.copy2(this, flag)) {
	    notifyAll();
	    return true;
	} else
	    return false;
    }

    private synchronized boolean send2(queue queue) {
	if (prev == this)
	    return false;
	// Moves every node to the tail of the given list and leaves this head with null links until
	// reset().
	next.prev = queue.prev;
	queue.prev.next = next;
	next = null;
	prev.next = queue;
	queue.prev = prev;
	prev = null;
	return true;
    }

    public synchronized boolean insert(queue queue) {
	if (queue.send2(this)) {
	    waiting = false;
	    notifyAll();
	    return true;
	} else
	    return false;
    }

    public synchronized queue remove() throws InterruptedException {
	// A consumer blocked here marks the list waiting, which append() requires.
	while (prev == this) {
	    waiting = true;
	    wait();
	}

	queue param = prev;
	prev = prev.prev;
	prev.next = this;
	param.next = null;
	param.prev = null;
	notifyAll();
	return param;
    }

    private synchronized boolean matches(queue param) {
	return prev.face == param.face && prev.quads == param.quads && prev.mode == param.mode;
    }

    public synchronized boolean startsWith(queue queue) {
	return queue.matches(prev);
    }

    public synchronized boolean iswaiting() {
	return waiting;
    }

    public synchronized boolean isempty() {
	return prev == this;
    }

    public synchronized boolean isnearempty() {
	// True both when empty and when exactly one node is held.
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

    public synchronized String moves(boolean flag) {
	StringBuffer stringbuffer = new StringBuffer();
	if (flag) {
	    // The forward walk uses the quadr symbols and the backward walk uses quad. A quads value
	    // of 0 emits '\0'.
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

    public synchronized boolean reset() {
	// An already empty list is left untouched, including its waiting flag.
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
