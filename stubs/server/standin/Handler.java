/* Server stand-in (not the real back end): one endpoint's handler. */
package standin;

public interface Handler {
    /** Answers one request; returns a Resp (see Resp.ok / Resp.fail / Resp.raw). */
    Resp handle(Req q) throws Exception;
}
