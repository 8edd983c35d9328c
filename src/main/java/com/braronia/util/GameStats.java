package com.braronia.util;

import android.content.Context;

import com.braronia.model.GameInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 游戏事件统计Umeng工具类
 * 
 */
public final class GameStats {
	/**
     * 统计带游戏名称和编号属性的事件
     * @param ctx 上下文
     * @param eventId 事件编号
     * @param game 要统计的游戏信息如果有的话
     */
    public static void logEvent(Context ctx,String eventId,final GameInfo game){
        // A null game sends the event with an empty map. Either gameName or gameId may be put
        // as a null value.
        HashMap<String,String> params = new HashMap<String,String>();
        if(game != null){
            params.put("gameName", game.title);
            params.put("gameId",game.dtid);
        }
        MobclickAgent.onEvent(ctx, eventId, params);
    }
}
