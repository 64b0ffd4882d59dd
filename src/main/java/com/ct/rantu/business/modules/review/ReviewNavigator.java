/*
 * Opens the review page by its class name and passes the game id under key_game_id.
 */
package com.ct.rantu.business.modules.review;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;

/**
 * 打开游戏点评页（该页属于点评模块，不在本模块内）
 */
public class ReviewNavigator {

    public static final String PAGE = "com.ct.rantu.business.modules.review.GameReviewFragment";

    public static void open(int gameId, Bundle args) {
        // A caller's Bundle is reused and gains key_game_id, overwriting any earlier value. A null
        // argument gets a fresh Bundle.
        Bundle bundle = args != null ? args : new Bundle();
        bundle.putInt("key_game_id", gameId);
        FrameworkFacade.getInstance().getEnvironment().startFragment(PAGE, bundle);
    }
}
