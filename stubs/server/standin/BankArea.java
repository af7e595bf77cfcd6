/* Server stand-in (not the real back end): issue 7: recharge, Alipay accounts, bank cards, withdraw, member upgrade. */
package standin;

final class BankArea implements Area {
    @Override
    public void register(StandIn s) {
    }
}
