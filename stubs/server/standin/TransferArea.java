/* Server stand-in (not the real back end): issue 6: transfers, recent payees. */
package standin;

final class TransferArea implements Area {
    @Override
    public void register(StandIn s) {
    }
}
