package com.zq.swatowhealth.model;

/**
 * 电子报新闻详情
 */
public class ETNewsDetail {
}
