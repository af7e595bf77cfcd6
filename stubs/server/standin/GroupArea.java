/* Server stand-in (not the real back end): issue 10: groups (/api/rong). */
package standin;

final class GroupArea implements Area {
    @Override
    public void register(StandIn s) {
    }
}
