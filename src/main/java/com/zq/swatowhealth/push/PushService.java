/*
 * Parses push payloads as JSON. getMessageFor returns the content, type and pushid as a map of
 * strings run through SafeString. As a side effect it saves the message to the local PushSqlite
 * log, so PushSqlite.openDatabase must have run before it is called.
 */
package com.zq.swatowhealth.push;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zq.common.other.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 推送消息解析(推送客户端的消息为JSON),Notifier使用。
 * 消息字段:content 内容,type 跳转类型(1文章,2专家,3问答,4、6通知),pushid 对象ID,
 * title 标题,webpushid 服务端消息ID,companyid 发送单位。
 */
public class PushService {

	/** 聊天消息的内容 */
	public static String getMessage(String json) {
		// Returns null when there is no content field. Malformed JSON makes the fastjson parser
		// throw.
		return JSON.parseObject(json).getString("content");
	}

	/** 新消息:返回content、type、pushid,并记入本地消息库 */
	public static Map<String, String> getMessageFor(String json) {
		JSONObject obj = JSON.parseObject(json);
		Map<String, String> map = new HashMap<String, String>();
		map.put("content", StringUtils.SafeString(obj.getString("content")));
		map.put("type", StringUtils.SafeString(obj.getString("type")));
		map.put("pushid", StringUtils.SafeString(obj.getString("pushid")));

		PushLogInfo info = new PushLogInfo();
		info.setContent(map.get("content"));
		// A missing or empty title falls back to the content, so a message sent without a title
		// still shows its text as a heading.
		info.setTitle(StringUtils.isEmpty(obj.getString("title")) ? map.get("content") : obj.getString("title"));
		// ptype is the numeric form of type, with 0 passed to SafeInt as the fallback. pushtype
		// keeps the raw text, and the list queries use that text.
		info.setPtype(StringUtils.SafeInt(map.get("type"), 0));
		info.setPushtype(map.get("type"));
		info.setPushid(StringUtils.SafeInt(map.get("pushid"), 0));
		info.setWebPushId(StringUtils.SafeInt(obj.getString("webpushid"), 0));
		info.setCompanyid(StringUtils.SafeString(obj.getString("companyid")));
		PushSqlite.insertPushLog(info);
		return map;
	}
}
