/* Server stand-in (not the real back end): issue 8: sellers, trading area, merchant applications. */
package standin;

final class SellerArea implements Area {
    @Override
    public void register(StandIn s) {
    }
}
