/*
 * Turns app-side keys into analytics events sent through MobclickAgent. reportEvent looks the key
 * up in a fixed table of event id and label, reportWebService chooses a key from words found in a
 * service's name, and reportBanner sends a "banner" event labelled with the banner name.
 */
package com.talviren.marinesat;

import android.content.Context;
import android.util.Log;

import com.talviren.httplib.dto.WebServiceDto;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class UmenTool {
    /**
     * Keys and event ids are the same string except "fugai", which sends id "cover", so callers
     * must pass the key and not the id.
     */
    private static final HashMap<String, Event> eventMap = new HashMap<String, Event>(){{
        put("Internetaccesslist", new Event("Internetaccesslist", "上网详单"));
        put("fugai", new Event("cover", "覆盖"));
        put("huaping", new Event("huaping", "华屏"));
        put("dingxiangyuan", new Event("dingxiangyuan", "丁香园"));
        put("game", new Event("game", "游戏"));
        put("datapackage", new Event("datapackage", "流量包换购"));
        put("supportcenter", new Event("supportcenter", "帮助中心"));
        put("recharge", new Event("recharge", "充值"));
        put("personalcenter", new Event("personalcenter", "我的"));
        put("network", new Event("network", "网络"));
        put("homepage", new Event("homepage", "首页"));
        put("login", new Event("login", "登录"));
    }};

    public static void reportEvent(Context context, String api){
        // A key that is not in the table sends nothing and logs nothing.
        if(eventMap.containsKey(api)){
            Event event = eventMap.get(api);
            MobclickAgent.onEvent(context, event.eventId, event.eventLabel);
            Log.i("UmenTool", "上报事件：" + event.eventId + " ->" + event.eventLabel);
        }
    }

    /**
     * The first matching word wins in the order tested, so a name containing both the coverage and
     * the game word reports only "fugai". A name with none of the four words sends nothing.
     */
    public static void reportWebService(Context context, WebServiceDto webService){
        if(webService.getName().contains("覆盖")){
            reportEvent(context,"fugai");
        } else if(webService.getName().contains("手机电视")){
            reportEvent(context,"huaping");
        } else if(webService.getName().contains("游戏")){
            reportEvent(context,"game");
        } else if(webService.getName().contains("医疗")){
            reportEvent(context,"dingxiangyuan");
        }
    }

    public static void reportBanner(Context context, String bannerName){
        MobclickAgent.onEvent(context,"banner", bannerName);
    }

    private static class Event{
        String eventId;
        String eventLabel;

        public Event(String eventId, String eventLabel) {
            this.eventId = eventId;
            this.eventLabel = eventLabel;
        }
    }
}
