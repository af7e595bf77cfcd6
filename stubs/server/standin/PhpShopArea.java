/* Server stand-in (not the real back end): issue 15: old PHP API, shops, coupons, friends, notices. */
package standin;

final class PhpShopArea implements Area {
    @Override
    public void register(StandIn s) {
    }
}
