/* Server stand-in (not the real back end): a group of endpoints with its own state. */
package standin;

public interface Area {
    /** Registers this area's endpoints with s.on(...) and s.php(...). */
    void register(StandIn s);
}
