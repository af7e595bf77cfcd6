/* Server stand-in (not the real back end): the listening socket, http proxying, CONNECT with TLS, parameter merging, sign decryption. */
package standin;

final class Transport {
    private Transport() {
    }

    /** Listens on a free port of 127.0.0.1 and answers with s's routes; returns the port. */
    static int listen(StandIn s) {
        throw new UnsupportedOperationException("not written yet");
    }
}
