/*
 * Holds one help tip and converts it to and from JSON. parseData fills cmds, scene, sceneName and
 * available from the "cmd", "scene", "sceneName" and "available" keys, and toString writes those
 * same four keys back, so a tip can round-trip through a string. id, resId and label are neither
 * read nor written by this JSON form.
 */
package com.lorrarix.ui.view.bean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HelpTipBean {
    public int scene; // 场景值,但用户处于该场景时,会触发显示该提示信息
    public String sceneName; // 场景名称
    public boolean available; // 是否可用(当用第一次使用时,该属性为false,当用户开始使用时,置为可用)
    public int id; // 提示项ID(图片拉取方式使用)
    public String resId; // 图片ID(图片拉取方式使用)
    public String label; // 说明性文本
    public String[] cmds; // 引导指令

    /**
     * Throws JSONException if any of the four keys is missing or has the wrong type. cmds is
     * assigned first, so a failure on a later key leaves the earlier fields already updated.
     */
    public void parseData(JSONObject data) throws JSONException {
        JSONArray jsonArray = data.getJSONArray("cmd");
        cmds = new String[jsonArray.length()];
        for (int i = 0; i < cmds.length; i++) {
            cmds[i] = jsonArray.getString(i);
        }
        scene = data.getInt("scene");
        sceneName = data.getString("sceneName");
        available = data.getBoolean("available");
    }

    public void parseData(String data) throws JSONException {
        JSONObject jsonObject = new JSONObject(data);
        parseData(jsonObject);
    }

    @Override
    public String toString() {
        try {
            JSONObject jsonobject = new JSONObject();
            jsonobject.put("scene", scene);
            jsonobject.put("sceneName", sceneName);
            jsonobject.put("available", available);
            JSONArray array = new JSONArray();
            // A null cmds is written as an empty array rather than left out, so the output still
            // has a "cmd" key that parseData can read back.
            for (String cmd : cmds != null ? cmds : new String[0]) {
                array.put(cmd);
            }
            jsonobject.put("cmd", array);
            return jsonobject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only after a JSONException, so callers get an empty string, not null.
        return "";
    }
}
