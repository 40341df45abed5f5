package com.zq.swatowhealth.utils;

/**
 * IntentUtil.PushStartPage所用的链接过滤,即ZQUrlFilter(名称误拼)
 */
public class UrlFighter extends ZQUrlFilter {
}
