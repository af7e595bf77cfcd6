/* Server stand-in (not the real back end): issue 13: old PHP API, user and security actions. */
package standin;

final class PhpUserArea implements Area {
    @Override
    public void register(StandIn s) {
    }
}
