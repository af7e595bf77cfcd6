/* Server stand-in (not the real back end): issue 9: friends, requests, nearby, remarks. */
package standin;

final class FriendArea implements Area {
    @Override
    public void register(StandIn s) {
    }
}
