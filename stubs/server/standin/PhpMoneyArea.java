/* Server stand-in (not the real back end): issue 14: old PHP API, orders, payments, bills, bank cards. */
package standin;

final class PhpMoneyArea implements Area {
    @Override
    public void register(StandIn s) {
    }
}
