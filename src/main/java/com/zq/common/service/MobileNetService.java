/*
 * Sends SOAP 1.1 requests over HttpURLConnection and pulls one result string out of the reply. A
 * process-wide singleton obtained through getInstance runs the calls, using a static timeout that
 * init can change. GetWebService builds the envelope, escaping parameter values and the namespace,
 * and posts it with a SOAPAction header. It then parses the response with a namespace-aware DOM
 * and returns the text of the first element named operation plus "Result".
 */
package com.zq.common.service;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.ByteArrayInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * WebService调用 (SOAP 1.1 over HTTP)
 */
public class MobileNetService {

	private static MobileNetService instance;
	/** 连接/读取超时(毫秒) */
	private static int timeOut = 60000;

	private MobileNetService() {
	}

	/**
	 * 初始化:超时时间(版本号不随请求发送)
	 */
	public static void init(int version, int timeout) {
		// Only the timeout is stored. It sets both the connect and the read timeout.
		timeOut = timeout;
	}

	/**
	 * Synchronized so concurrent first calls cannot create two instances.
	 */
	public static synchronized MobileNetService getInstance() {
		if (instance == null) {
			instance = new MobileNetService();
		}
		return instance;
	}

	/**
	 * 无参数的调用
	 */
	public String GetWebService(String operation, String namespace, String url) {
		return GetWebService(operation, namespace, url, null);
	}

	/**
	 * 调用operation,返回operation+"Result"的文本;结果为空时返回"anyType{}",失败返回null
	 */
	public String GetWebService(String operation, String namespace, String url, HashMap<String, Object> params) {
		HttpURLConnection conn = null;
		try {
			// 请求体
			StringBuilder sb = new StringBuilder();
			sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");
			sb.append("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>\n");
			// The operation name and parameter keys are written as element names without escaping,
			// so they must already be valid XML names.
			sb.append("<").append(operation).append(" xmlns=\"").append(Escape(namespace)).append("\">");
			if (params != null) {
				// HashMap iteration order is unspecified, so the parameter elements may come out
				// in any order.
				for (Map.Entry<String, Object> e : params.entrySet()) {
					sb.append("<").append(e.getKey()).append(">");
					if (e.getValue() != null) {
						sb.append(Escape(String.valueOf(e.getValue())));
					}
					sb.append("</").append(e.getKey()).append(">");
				}
			}
			sb.append("</").append(operation).append(">\n");
			sb.append("</soap:Body></soap:Envelope>");
			byte[] body = sb.toString().getBytes("UTF-8");

			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(timeOut);
			conn.setReadTimeout(timeOut);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			// The namespace and operation are joined with no separator, so the namespace must end
			// with any slash the service expects in the action.
			conn.setRequestProperty("SOAPAction", "\"" + namespace + operation + "\"");
			// Fixed-length mode sends a Content-Length header and streams the body without
			// buffering. It requires the exact byte count computed above.
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();

			// Any status other than 200, including a SOAP fault returned with 500, is reported as
			// null, the same as a transport failure.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int len;
			while ((len = in.read(b)) != -1) {
				buf.write(b, 0, len);
			}
			in.close();

			// 解析返回的XML,取operation+"Result"节点
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Namespace awareness is needed for getElementsByTagNameNS, and the "*" matches the
			// result element whatever namespace the service puts it in.
			factory.setNamespaceAware(true);
			Document doc = factory.newDocumentBuilder().parse(new ByteArrayInputStream(buf.toByteArray()));
			NodeList list = doc.getElementsByTagNameNS("*", operation + "Result");
			if (list.getLength() == 0) {
				return "anyType{}";
			}
			// getTextContent joins all descendant text, so a result element with nested markup
			// returns its text flattened.
			String result = list.item(0).getTextContent();
			if (result == null || result.length() == 0) {
				return "anyType{}";
			}
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, from a bad URL to malformed XML, ends as null, which callers can tell
			// apart from the empty marker.
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** XML转义 */
	private static String Escape(String s) {
		// Replaces the five characters that XML predefines as entities. Everything else, including
		// non-ASCII text, passes through unchanged.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&apos;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
