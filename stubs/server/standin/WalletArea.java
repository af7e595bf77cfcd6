/* Server stand-in (not the real back end): issue 5: balances, bills, appreciation, phone top-up. */
package standin;

final class WalletArea implements Area {
    @Override
    public void register(StandIn s) {
    }
}
