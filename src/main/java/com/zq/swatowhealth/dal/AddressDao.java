/*
 * Maps administrative-division codes to names using three static in-memory tables; the constructor
 * takes a context but reads nothing from it.
 */
package com.zq.swatowhealth.dal;

import android.content.Context;

import java.util.HashMap;

/**
 * 省市区名称查询(本地行政区划代码表,只含广东省/汕头市)
 */
public class AddressDao {

	private static final HashMap<String, String> provinces = new HashMap<String, String>();
	private static final HashMap<String, String> cities = new HashMap<String, String>();
	private static final HashMap<String, String> districts = new HashMap<String, String>();

	static {
		provinces.put("44", "广东省");
		cities.put("4405", "汕头市");
		districts.put("440507", "龙湖区");
		districts.put("440511", "金平区");
		districts.put("440512", "濠江区");
		districts.put("440513", "潮阳区");
		districts.put("440514", "潮南区");
		districts.put("440515", "澄海区");
		districts.put("440523", "南澳县");
	}

	public AddressDao(Context context) {
	}

	/** 省名,查不到返回"" */
	public String GetProvince(String id) {
		return Get(provinces, id);
	}

	/** 市名 */
	public String GetCity(String id) {
		return Get(cities, id);
	}

	/** 区县名 */
	public String GetDistrict(String id) {
		return Get(districts, id);
	}

	/**
	 * Lookups are exact string matches; for example, "440507" gives 龙湖区, while an unknown or null
	 * id gives "".
	 */
	private static String Get(HashMap<String, String> map, String id) {
		String name = map.get(id);
		return name == null ? "" : name;
	}
}
