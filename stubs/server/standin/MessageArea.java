/* Server stand-in (not the real back end): issue 12: system messages, customer service, recommendations. */
package standin;

final class MessageArea implements Area {
    @Override
    public void register(StandIn s) {
    }
}
