/*
 * Stand-in for the maso network client's NetworkState (outside code): the kind of the active network.
 */
package cn.brivovia.maso.network.net;

public enum NetworkState {
    UNAVAILABLE, WIFI, TIER_ONE, TIER_ONE_SECONDARY, TIER_TWO, TIER_THREE;

    public boolean isMobile() {
        return this != UNAVAILABLE && this != WIFI;
    }
}
