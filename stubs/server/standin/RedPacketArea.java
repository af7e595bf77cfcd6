/* Server stand-in (not the real back end): issue 11: red packets. */
package standin;

final class RedPacketArea implements Area {
    @Override
    public void register(StandIn s) {
    }
}
