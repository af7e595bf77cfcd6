/* Server stand-in (not the real back end): issue 3/4: log in, register, passwords, profile, sub-accounts, areas, version, verification codes. */
package standin;

final class UserArea implements Area {
    @Override
    public void register(StandIn s) {
    }
}
