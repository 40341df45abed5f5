// Stands in for the app's real web service (the .asmx SOAP service under ZQConfig.GetServiceUrl()):
// a small SOAP 1.1 server on loopback that answers every DAO operation from stubs/service/seed.json
// and from the request, keeps what the app writes for the run, and serves placeholder images/pages
// and a placeholder installation package (the update download and the shared link).
package com.zq.swatowhealth.stub;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * 健康汕头服务桩:SOAP 1.1,按 endpoint文件名 + 操作名 分发
 */
public class HealthServiceStub {

	static final String NS = "http://health-service.example/";
	static final String SOAP = "http://schemas.xmlsoap.org/soap/envelope/";

	private static HealthServiceStub running;

	private final HttpServer server;
	private final JSONObject config;
	private final Map<String, List<JSONObject>> tables = new HashMap<String, List<JSONObject>>();
	private final Map<String, Function<Map<String, String>, Object>> ops = new HashMap<String, Function<Map<String, String>, Object>>();
	private final java.util.Set<String> failing = new java.util.HashSet<String>();
	private String root = "";
	private int visits;

	/** 启动(回环地址);同一JVM再次调用返回正在运行的那个 */
	public static synchronized HealthServiceStub start(int port) {
		if (running == null) {
			try {
				running = new HealthServiceStub(port);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return running;
	}

	public static void main(String[] args) throws Exception {
		HealthServiceStub stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8731);
		System.out.println("HealthServiceStub on http://127.0.0.1:" + stub.port() + "/");
		Thread.currentThread().join();
	}

	private HealthServiceStub(int port) throws IOException {
		String seedPath = System.getProperty("zq.stub.seed", "stubs/service/seed.json");
		JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8));
		config = seed.getJSONObject("config");
		for (String key : seed.keySet()) {
			Object v = seed.get(key);
			if (v instanceof JSONArray) {
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (Object o : (JSONArray) v) {
					rows.add((JSONObject) o);
				}
				tables.put(key, rows);
			}
		}
		InitOps();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::Handle);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** 测试用:某张表当前的内容(副本),如 reviews、logs、questions、feedback、users */
	public synchronized List<JSONObject> stored(String table) {
		List<JSONObject> copy = new ArrayList<JSONObject>();
		for (JSONObject o : Rows(table)) {
			copy.add((JSONObject) o.clone());
		}
		return copy;
	}

	/** 测试用:加一个更新的版本(type "1"),排在最前 */
	public synchronized void addVersion(String version, String compulsory) {
		Rows("versions").add(0, Obj("type", "1", "version", version, "versionname", "V" + version,
				"url", "upload/swatowhealth.apk", "compulsory", compulsory, "remark", "新版本" + version + ":修复已知问题,优化体验。"));
	}

	/** 测试用:去掉addVersion加的版本,以免之后的启动都弹更新 */
	public synchronized void removeVersion(String version) {
		Rows("versions").removeIf(v -> "1".equals(v.getString("type")) && version.equals(v.getString("version")));
	}

	/** 测试用:该操作的下一次调用答服务器错误(500),如服务器出错或网络中断时 */
	public synchronized void failNext(String operation) {
		failing.add(operation);
	}

	/** 测试用:往表里加一行,如给某用户加收藏(events) */
	public synchronized void add(String table, JSONObject row) {
		Rows(table).add(row);
	}

	// ---------------------------------------------------------------- 操作表

	private void InitOps() {
		// index.asmx
		Op("index", "GetAppImg", p -> Obj("ret", "1", "imglist", Rows("appimg")));
		Op("index", "GetRecommend", p -> ArtResult(Filter("articles", a -> "1".equals(a.getString("isindex"))), p));
		Op("index", "GetArticleDetail", p -> ArtResult(Filter("articles", a -> Eq(a, "id", p.get("ID"))), null));
		Op("index", "GetArticleList", this::GetArticleList);
		Op("index", "GetSearhList", this::GetSearhList);
		Op("index", "GetProductType", p -> Obj("typelist", Rows("producttypes")));
		Op("index", "GetAppNewsPaperList", p -> Obj("ret", "1", "appnewspaperlist",
				Map(Page(Rows("newspapers"), p), n -> Obj("id", n.get("id"), "title", n.get("title"), "img", n.get("img"), "createtime", n.get("createtime")))));
		Op("index", "GetNewsPaper", p -> {
			JSONObject n = Find("newspapers", "id", p.get("ID"));
			return n == null ? Obj("ret", "-1", "msg", "该期报纸不存在") : Obj("ret", "1", "title", n.get("title"), "imglist", n.get("imglist"));
		});
		// Proficient.asmx
		Op("proficient", "GetProficientList", p -> Obj("proficeientlist", Map(Page(Filter("proficients", e -> InDepartment(e, p.get("DepartmentID"))), p), this::Expert)));
		Op("proficient", "GetProficientDetail", p -> Obj("proficeientlist", Map(Filter("proficients", e -> Eq(e, "id", p.get("ID"))), this::Expert)));
		Op("proficient", "GetDepartmentList", p -> Obj("departmentlist", Map(Filter("departments", d -> Eq(d, "parentid", "0")), this::Department)));
		Op("proficient", "GetDepartmentDetail", p -> Obj("departmentlist", Map(Filter("departments", d -> Eq(d, "id", p.get("DepartmentID"))), this::Department)));
		Op("proficient", "GetArticleList", p -> ArtResult(Filter("articles", a -> Eq(a, "proficientid", p.get("Proficient"))), p));
		Op("proficient", "GetAnswerList", p -> ArtResult(Filter("questions", q -> Eq(q, "proficientid", p.get("Proficient"))), p));
		Op("proficient", "GetDepartmentWWWDList", p -> ArtResult(Filter("questions", q -> Answered(q)
				&& InDepartment(Find("proficients", "id", q.getString("proficientid")), p.get("DepartmentID"))), p));
		// Medical.asmx
		Op("medical", "GetMedicalDetail", p -> {
			JSONObject u = Find("articles", "id", p.get("ID"));
			return Obj("apparticle", u == null || u.get("medical") == null ? new JSONArray() : u.get("medical"));
		});
		Op("medical", "GetMedicalActivityList", p -> ArtResult(Filter("articles", a -> Eq(a, "medicalid", p.get("ID"))
				|| ("0".equals(p.get("ID")) && TypeMatch(Cfg("teachType"), a.getString("systemtype")))), p));
		// AppLogRecord.asmx
		Op("applogrecord", "AddAppLog", this::AddAppLog);
		Op("applogrecord", "HaveLog", p -> FindLog(p.get("LogType"), p.get("UserID"), p.get("DataType"), p.get("DataID")) != null
				? Obj("ret", "1", "msg", "已存在") : Obj("ret", "0", "msg", "不存在"));
		Op("applogrecord", "DelAppLog", p -> {
			int n = 0;
			for (String id : p.get("DataID").split(",")) {
				JSONObject log = Find("logs", "id", id.trim());
				if (log != null) {
					Rows("logs").remove(log);
					n++;
				}
			}
			return n > 0 ? Obj("ret", "1", "msg", "已取消" + n + "条") : Obj("ret", "-1", "msg", "记录不存在");
		});
		// GS.asmx
		Op("gs", "GSLogin", p -> {
			JSONObject u = Find("users", "token", p.get("AccessToken"));
			if (u == null || p.get("AccessToken").isEmpty()) {
				return Obj("ret", "-1", "msg", "登录凭证无效或已过期,请重新登录");
			}
			return Obj("ret", "1", "msg", "登录成功", "id", u.get("id"), "account", u.get("account"), "nickname", u.get("nickname"),
					"headimg", u.get("headimg"), "userstyle", u.get("userstyle"), "password", HasPwd(u) ? "1" : "0");
		});
		// ArticleReview.asmx
		Op("articlereview", "GetReviewList", this::Reviews);
		Op("articlereview", "NewGetReviewList", this::Reviews);
		Op("articlereview", "AddReview", p -> {
			if (p.get("Content").trim().isEmpty()) {
				return Obj("ret", "-1", "msg", "评论内容不能为空");
			}
			// 回复的回复挂到最上层评论下
			String parent = p.get("Parent");
			JSONObject pr = Find("reviews", "id", parent);
			if (pr != null && !Top(pr)) {
				parent = pr.getString("parent");
			}
			Insert("reviews", Obj("dataid", p.get("DataID"), "userid", p.get("UserID"), "content", p.get("Content"),
					"parent", pr == null ? "0" : parent, "createtime", Now()));
			return Obj("ret", "1", "msg", "评论成功");
		});
		// UserCenter.asmx
		Op("usercenter", "GetAttentionList", p -> {
			String t = p.get("AttentionType");
			return Obj("favoritelist", Map(Page(Filter("logs", l -> Eq(l, "logtype", LogType("attention")) && Eq(l, "userid", p.get("UserID"))
					&& (t.isEmpty() || ("1".equals(t) ? l.getString("datatype").startsWith("2-") : !l.getString("datatype").startsWith("2-")))), p), this::Favorite));
		});
		Op("usercenter", "GetFavoriteList", p -> Obj("favoritelist", Map(Page(Filter("logs", l -> Eq(l, "logtype", LogType("collect"))
				&& Eq(l, "userid", p.get("UserID"))), p), this::Favorite)));
		Op("usercenter", "GetUserQuestions", this::GetUserQuestions);
		Op("usercenter", "IsHavePwd", p -> Obj("ret", "1", "msg", HasPwd(Find("users", "id", p.get("UserID"))) ? "1" : "0"));
		Op("usercenter", "UpdatePwd", p -> {
			JSONObject u = Find("users", "id", p.get("UserID"));
			if (u == null) {
				return Obj("ret", "-1", "msg", "用户不存在");
			}
			if (HasPwd(u) && !u.getString("password").equals(p.get("OldPwd"))) {
				return Obj("ret", "-1", "msg", "原密码错误");
			}
			boolean change = HasPwd(u);
			u.put("password", p.get("NewPwd"));
			return Obj("ret", "0", "msg", change ? "密码修改成功" : "密码设置成功");
		});
		Op("usercenter", "DelAddress", p -> Obj("ret", "0", "msg", "删除成功"));
		Op("usercenter", "UpdateAddress", p -> Obj("ret", "0", "msg", "保存成功"));
		// 收藏夹按用户;IDs为"id,id"(商品)或"sourcetype|id,..."(活动)
		Op("usercenter", "SetFavorite", this::DelFavorites);
		Op("usercenter", "SetFavorites", this::DelFavorites);
		Op("usercenter", "EventFavorite", p -> Obj("list", Map(Page(Filter("events", e -> Eq(e, "userid", p.get("UserID")) && Eq(e, "type", p.get("Type"))
				&& e.getString("title").contains(p.get("Title"))), p), e -> With(e, "murl", e.getString("murl").isEmpty() ? "" : root + e.getString("murl")))));
		Op("usercenter", "GetShopCarNum", p -> Obj("ret", "1", "num", "0"));
		// Answer.asmx
		Op("answer", "AddQuestion", p -> {
			if (Find("proficients", "id", p.get("ProficientID")) == null) {
				return Obj("ret", "-1", "msg", "专家不存在");
			}
			Insert("questions", Obj("proficientid", p.get("ProficientID"), "poseuser", p.get("UserID"), "title", p.get("Title"),
					"content", "", "createtime", Now(), "isindex", "0"));
			return Obj("ret", "1", "msg", "提问成功,请等待专家回答");
		});
		Op("answer", "AnswerTQuestions", p -> {
			JSONObject q = Find("questions", "id", p.get("ArtID"));
			if (q == null) {
				return Obj("ret", "-1", "msg", "该问题不存在");
			}
			q.put("content", p.get("Content"));
			q.put("answertime", Now());
			return Obj("ret", "1", "msg", "回答成功");
		});
		// AppVisitCount.asmx
		Op("appvisitcount", "GetVisitCount", p -> {
			visits++;
			int n = config.getIntValue("visitBase") + visits + Filter("logs", l -> Eq(l, "logtype", LogType("visit"))).size();
			return Obj("msg", "1", "allcount", String.valueOf(n));
		});
		// Test.asmx
		Op("test", "GetUserTestResults", p -> Obj("results", Map(Page(Filter("testresults", t -> Eq(t, "userid", p.get("userid"))), p),
				t -> With(t, "retest", root + "exam/?userid=" + t.getString("userid") + "&paper=" + t.getString("paperid")))));
		// AppEnter.asmx
		Op("appenter", "GetAppVersion", p -> Obj("ret", "1", "versioninfolist", Map(Filter("versions", v -> Eq(v, "type", p.get("Type"))),
				v -> With(v, "url", v.getString("url").isEmpty() ? "" : root + v.getString("url")))));
		Op("appenter", "AddFeedback", p -> {
			Insert("feedback", Obj("userid", p.get("UserID"), "content", p.get("Content"), "createtime", Now()));
			return Obj("ret", "0", "msg", "提交成功");
		});
		// Push.asmx
		Op("push", "GetList", p -> {
			List<JSONObject> l = Filter("pushsettings", s -> Eq(s, "userid", p.get("UserID")));
			return Obj("ret", l.isEmpty() ? "-1" : "1", "list", l);
		});
		// 推送消息已读:记下读过的推送
		Op("push", "UpdatePush", p -> {
			Insert("pushreads", Obj("pushid", p.get("PushID"), "userid", p.get("UserID"), "createtime", Now()));
			return Obj("ret", "0", "msg", "");
		});
		Op("push", "UpdateSystemMsg", p -> {
			Insert("pushreads", Obj("webpushid", p.get("WebPushID"), "openid", p.get("OpenID"), "createtime", Now()));
			return Obj("ret", "0", "msg", "");
		});
		// Activities.asmx
		Op("activities", "GetActivities", p -> {
			JSONObject a = Find("articles", "id", p.get("ID"));
			return a == null ? Obj("ret", "-1", "msg", "活动不存在") : Obj("ret", "0", "info", Obj("murl", root + "m/t/" + a.get("id"),
					"title", a.get("title"), "companyid", a.getString("medicalid") == null ? "0" : a.get("medicalid"), "faceimg", a.get("mainimg")));
		});
		// News.asmx(旧新闻模块)
		Op("news", "GetNewsType", p -> Obj("list", Map(Filter("newstypes", t -> Eq(t, "parentid", p.get("ParentID"))),
				t -> With(t, "newscount", String.valueOf(Filter("news", n -> Eq(n, "typeid", t.getString("id"))).size())))));
		Op("news", "GetNewsInfo", p -> {
			JSONObject n = Find("news", "id", p.get("ID"));
			return n == null ? null : News(n);
		});
		Op("news", "GetReviewList", p -> Obj("list", Map(Page(Filter("newsreviews", r -> Eq(r, "newsid", p.get("ID"))), p), r -> {
			JSONObject u = Find("users", "id", r.getString("userid"));
			return Obj("content", r.get("content"), "createtime", r.get("createtime"), "username", u == null ? "网友" : u.get("nickname"),
					"headimg", u == null ? "" : u.get("headimg"));
		})));
		Op("news", "IsSupport", p -> Find2("supports", "newsid", p.get("ID"), "devtoken", p.get("DevToken")) == null
				? Obj("ret", "-1", "msg", "未点赞") : Obj("ret", "1", "msg", "您已经赞过了"));
		Op("news", "Support", p -> {
			if (Find2("supports", "newsid", p.get("ID"), "devtoken", p.get("DevToken")) != null) {
				return Obj("ret", "-1", "msg", "您已经赞过了");
			}
			Insert("supports", Obj("newsid", p.get("ID"), "devtoken", p.get("DevToken"), "typeid", p.get("TypeID")));
			return Obj("ret", "1", "msg", "点赞成功");
		});
		Op("news", "SendReview", p -> {
			Insert("newsreviews", Obj("newsid", p.get("ID"), "userid", p.get("UserID"), "content", p.get("Content"), "createtime", Now()));
			return Obj("ret", "1", "msg", "评论成功");
		});
		Op("news", "GetNewsListByType", p -> NewsList(Filter("news", n -> Eq(n, "typeid", p.get("TypeID"))), p));
		Op("news", "GetNewsSearch", p -> NewsList(Filter("news", n -> ("0".equals(p.get("TypeID")) || Eq(n, "typeid", p.get("TypeID")))
				&& n.getString("title").contains(p.get("Title"))), p));
		Op("news", "ADScreen", p -> Obj("adlist", Filter("ads", a -> Eq(a, "type", p.get("Type")))));
		Op("news", "GetDepartList", p -> Obj("list", Page(Rows("departs"), p)));
	}

	private Object GetArticleList(Map<String, String> p) {
		String st = p.get("SystemType");
		boolean index = "1".equals(p.get("IsIndex"));
		// 问答类:来自提问表,只列已回答的
		if (st.equals(Cfg("answerType"))) {
			return ArtResult(Filter("questions", q -> Answered(q) && (!index || "1".equals(q.getString("isindex")))), p);
		}
		return ArtResult(Filter("articles", a -> TypeMatch(st, a.getString("systemtype")) && (!index || "1".equals(a.getString("isindex")))), p);
	}

	/** 搜索:文章"1"、教学活动"2"、单位活动"3"、专家"5"(科室命中给出该科室的专家) */
	private Object GetSearhList(Map<String, String> p) {
		String key = p.get("Title").trim();
		List<JSONObject> hits = new ArrayList<JSONObject>();
		for (JSONObject a : Rows("articles")) {
			String t = a.getString("systemtype");
			String type = t.startsWith("1-") || t.equals(Cfg("noticeType")) ? "1" : t.equals(Cfg("teachType")) ? "2"
					: t.startsWith(Cfg("teachType") + "-") ? "3" : null;
			if (type != null && a.getString("title").contains(key)) {
				hits.add(Obj("type", type, "id", a.get("id"), "name", a.get("title"), "img", a.get("mainimg"), "content", Brief(a.getString("content"))));
			}
		}
		List<String> depts = new ArrayList<String>();
		for (JSONObject d : Rows("departments")) {
			if (d.getString("name").contains(key)) {
				depts.add(d.getString("id"));
			}
		}
		for (JSONObject e : Rows("proficients")) {
			boolean inDept = false;
			for (String d : depts) {
				inDept |= InDepartment(e, d);
			}
			if (inDept || e.getString("name").contains(key)) {
				JSONObject x = Expert(e);
				hits.add(Obj("type", "5", "id", x.get("id"), "name", x.get("name"), "img", x.get("headimg"),
						"content", x.get("officename") + " " + x.get("technicalname")));
			}
		}
		return Obj("ret", hits.isEmpty() ? "-1" : "1", "appbasiclist", Page(hits, p));
	}

	private Object AddAppLog(Map<String, String> p) {
		String type = p.get("LogType");
		// 关注、收藏每人每条只记一次;访问、点赞累计
		boolean once = type.equals(LogType("attention")) || type.equals(LogType("collect"));
		if (once && !p.get("UserID").isEmpty() && FindLog(type, p.get("UserID"), p.get("DataType"), p.get("DataID")) != null) {
			return Obj("ret", "1", "msg", type.equals(LogType("collect")) ? "您已收藏过" : "您已关注过");
		}
		Insert("logs", Obj("logtype", type, "visitmode", p.get("VisitMode"), "datatype", p.get("DataType"), "dataid", p.get("DataID"),
				"ip", p.get("IP"), "userid", p.get("UserID"), "createtime", Now()));
		String msg = type.equals(LogType("attention")) ? "关注成功" : type.equals(LogType("collect")) ? "收藏成功"
				: type.equals(LogType("good")) ? "点赞成功" : "记录成功";
		return Obj("ret", "1", "msg", msg);
	}

	private Object Reviews(Map<String, String> p) {
		List<JSONObject> top = Filter("reviews", r -> Eq(r, "dataid", p.get("ID")) && Top(r));
		return Obj("count", String.valueOf(Filter("reviews", r -> Eq(r, "dataid", p.get("ID"))).size()),
				"appreviewlist", Map(Page(top, p), r -> {
					JSONObject x = Review(r);
					x.put("sonlist", Map(Filter("reviews", s -> Eq(s, "parent", r.getString("id"))), this::Review));
					return x;
				}));
	}

	/** 取消收藏:只删该用户的记录,一条也没删到时失败 */
	private Object DelFavorites(Map<String, String> p) {
		int n = 0;
		for (String id : p.get("IDs").split(",")) {
			JSONObject e = Find("events", "id", id.substring(id.indexOf('|') + 1).trim());
			if (e != null && Eq(e, "userid", p.get("UserID"))) {
				Rows("events").remove(e);
				n++;
			}
		}
		return n > 0 ? Obj("ret", "0", "msg", "已取消收藏") : Obj("ret", "-1", "msg", "收藏不存在");
	}

	/** 专家:0已回答 1收到未回答;普通用户:0已回答的提问 1待回答的提问 */
	private Object GetUserQuestions(Map<String, String> p) {
		String uid = p.get("userid");
		boolean answered = "0".equals(p.get("type"));
		JSONObject expert = Find("proficients", "userid", uid);
		List<JSONObject> l = Filter("questions", q -> Answered(q) == answered
				&& (expert != null ? Eq(q, "proficientid", expert.getString("id")) : Eq(q, "poseuser", uid)));
		return Obj("list", Map(Page(l, p), q -> {
			JSONObject e = Find("proficients", "id", q.getString("proficientid"));
			return Obj("id", q.get("id"), "title", q.get("title"), "content", q.get("content"), "poseuser", q.get("poseuser"),
					"proficientid", q.get("proficientid"), "name", e == null ? "" : e.get("name"), "headimg", e == null ? "" : e.get("headimg"),
					"createtime", q.get("createtime"));
		}));
	}

	// ---------------------------------------------------------------- 输出形状

	/** ApparticleResult:ret "1" 有数据,"-1" 无数据 */
	private JSONObject ArtResult(List<JSONObject> all, Map<String, String> p) {
		List<JSONObject> l = Map(p == null ? all : Page(all, p), this::Article);
		return Obj("ret", l.isEmpty() ? "-1" : "1", "msg", l.isEmpty() ? "暂无数据" : "", "apparticle", l);
	}

	private JSONObject Article(JSONObject a) {
		JSONObject x = (JSONObject) a.clone();
		x.remove("medical");
		String id = a.getString("id");
		if (a.containsKey("poseuser")) { // 问答
			x.put("systemtype", Cfg("answerType"));
			x.put("mainimg", "");
		}
		x.put("goodcount", String.valueOf(a.getIntValue("goodcount") + Filter("logs", l -> Eq(l, "logtype", LogType("good")) && Eq(l, "dataid", id)).size()));
		x.put("reviewcount", String.valueOf(Filter("reviews", r -> Eq(r, "dataid", id)).size()));
		JSONObject e = Find("proficients", "id", a.getString("proficientid"));
		x.put("proficient", e == null ? "" : e.getString("name") + " " + e.getString("technicalname"));
		return x;
	}

	private JSONObject Expert(JSONObject e) {
		JSONObject d = Find("departments", "id", e.getString("departmentid"));
		return With(e, "officename", d == null ? "" : d.get("name"));
	}

	private JSONObject Department(JSONObject d) {
		return With(d, "childlist", Map(Filter("departments", c -> Eq(c, "parentid", d.getString("id"))), this::Department));
	}

	private JSONObject Review(JSONObject r) {
		JSONObject u = Find("users", "id", r.getString("userid"));
		return Obj("id", r.get("id"), "content", r.get("content"), "createtime", r.get("createtime"),
				"personname", u == null ? "网友" : u.get("nickname"), "personimg", u == null ? "" : u.get("headimg"), "sonlist", new JSONArray());
	}

	/** 关注/收藏行:关注栏目"2-x"、专家(mavinType)、其余按文章 */
	private JSONObject Favorite(JSONObject l) {
		String dt = l.getString("datatype");
		String name = "", content = "", img = "";
		if (dt.startsWith("2-")) {
			name = config.getJSONObject("columns").getString(dt.substring(2));
			content = "健康包栏目";
		} else if (dt.equals(Cfg("mavinType"))) {
			JSONObject e = Find("proficients", "id", l.getString("dataid"));
			if (e != null) {
				e = Expert(e);
				name = e.getString("name");
				content = e.getString("officename") + " " + e.getString("technicalname");
				img = e.getString("headimg");
			}
		} else {
			JSONObject a = Find("articles", "id", l.getString("dataid"));
			if (a != null) {
				name = a.getString("title");
				content = Brief(a.getString("content"));
				img = a.getString("mainimg");
			}
		}
		return Obj("id", l.get("id"), "dataid", l.get("dataid"), "datatype", dt, "name", name, "content", content, "img", img);
	}

	private JSONObject News(JSONObject n) {
		JSONObject t = Find("newstypes", "id", n.getString("typeid"));
		return With(n, "typename", t == null ? "" : t.get("name"),
				"reviewcount", String.valueOf(Filter("newsreviews", r -> Eq(r, "newsid", n.getString("id"))).size()),
				"supportcount", String.valueOf(Filter("supports", s -> Eq(s, "newsid", n.getString("id"))).size()));
	}

	private JSONObject NewsList(List<JSONObject> all, Map<String, String> p) {
		List<JSONObject> l = Map(Page(all, p), this::News);
		return Obj("ret", l.isEmpty() ? "-1" : "1", "list", l);
	}

	// ---------------------------------------------------------------- 数据帮助

	private void Op(String endpoint, String name, Function<Map<String, String>, Object> f) {
		ops.put(endpoint.toLowerCase() + ".asmx/" + name, f);
	}

	private List<JSONObject> Rows(String table) {
		List<JSONObject> l = tables.get(table);
		if (l == null) {
			l = new ArrayList<JSONObject>();
			tables.put(table, l);
		}
		return l;
	}

	private List<JSONObject> Filter(String table, Predicate<JSONObject> f) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject o : Rows(table)) {
			if (f.test(o)) {
				l.add(o);
			}
		}
		return l;
	}

	private JSONObject Find(String table, String key, String value) {
		List<JSONObject> l = value == null ? new ArrayList<JSONObject>() : Filter(table, o -> Eq(o, key, value));
		return l.isEmpty() ? null : l.get(0);
	}

	private JSONObject Find2(String table, String k1, String v1, String k2, String v2) {
		List<JSONObject> l = Filter(table, o -> Eq(o, k1, v1) && Eq(o, k2, v2));
		return l.isEmpty() ? null : l.get(0);
	}

	private JSONObject FindLog(String type, String user, String dataType, String dataId) {
		List<JSONObject> l = Filter("logs", o -> Eq(o, "logtype", type) && Eq(o, "userid", user) && Eq(o, "datatype", dataType) && Eq(o, "dataid", dataId));
		return l.isEmpty() ? null : l.get(0);
	}

	/** 新记录:id 取该表最大id+1 */
	private void Insert(String table, JSONObject o) {
		int max = 0;
		for (JSONObject r : Rows(table)) {
			max = Math.max(max, r.getIntValue("id"));
		}
		o.put("id", String.valueOf(max + 1));
		Rows(table).add(0, o);
	}

	/** 分页:PageIndex/PageSize 或 pageindex/pagesize;大小<=0 取全部 */
	private static List<JSONObject> Page(List<JSONObject> all, Map<String, String> p) {
		int index = Int(p.containsKey("PageIndex") ? p.get("PageIndex") : p.get("pageindex"));
		int size = Int(p.containsKey("PageSize") ? p.get("PageSize") : p.get("pagesize"));
		if (size <= 0) {
			return all;
		}
		int from = (Math.max(index, 1) - 1) * size;
		return from >= all.size() ? new ArrayList<JSONObject>() : new ArrayList<JSONObject>(all.subList(from, Math.min(all.size(), from + size)));
	}

	private static List<JSONObject> Map(List<JSONObject> l, Function<JSONObject, JSONObject> f) {
		List<JSONObject> r = new ArrayList<JSONObject>();
		for (JSONObject o : l) {
			r.add(f.apply(o));
		}
		return r;
	}

	/** "1" 匹配 "1"、"1-3";"X-0"(栏目简介)只在明确请求时返回 */
	private static boolean TypeMatch(String asked, String type) {
		return type != null && (type.equals(asked) || (type.startsWith(asked + "-") && !type.endsWith("-0")));
	}

	private boolean InDepartment(JSONObject e, String dept) {
		if (e == null) {
			return false;
		}
		if ("0".equals(dept) || "".equals(dept) || Eq(e, "departmentid", dept)) {
			return true;
		}
		JSONObject d = Find("departments", "id", e.getString("departmentid"));
		return d != null && Eq(d, "parentid", dept);
	}

	private static boolean Answered(JSONObject q) {
		return q.getString("content") != null && !q.getString("content").isEmpty();
	}

	private static boolean Top(JSONObject r) {
		String pr = r.getString("parent");
		return pr == null || pr.isEmpty() || "0".equals(pr);
	}

	private static boolean HasPwd(JSONObject u) {
		return u != null && u.getString("password") != null && !u.getString("password").isEmpty();
	}

	private static boolean Eq(JSONObject o, String key, String value) {
		String v = o.getString(key);
		return v != null && value != null && v.equals(value.trim());
	}

	private String Cfg(String key) {
		return config.getString(key);
	}

	private String LogType(String name) {
		return config.getJSONObject("logType").getString(name);
	}

	private static String Brief(String s) {
		s = s == null ? "" : s.replaceAll("<[^>]*>", "");
		return s.length() > 40 ? s.substring(0, 40) + "…" : s;
	}

	private static int Int(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	private static String Now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	private static JSONObject Obj(Object... kv) {
		JSONObject o = new JSONObject(true);
		for (int i = 0; i < kv.length; i += 2) {
			o.put((String) kv[i], kv[i + 1]);
		}
		return o;
	}

	private static JSONObject With(JSONObject src, Object... kv) {
		JSONObject o = (JSONObject) src.clone();
		o.putAll(Obj(kv));
		return o;
	}

	// ---------------------------------------------------------------- HTTP / SOAP

	private synchronized void Handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			root = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
			if ("POST".equals(ex.getRequestMethod())) {
				Soap(ex, path.substring(path.lastIndexOf('/') + 1).toLowerCase());
			} else if (path.endsWith(".apk")) {
				// 安装包的占位:可以下载,不能安装
				Send(ex, 200, "application/vnd.android.package-archive", ("健康汕头安装包占位 " + path).getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("/upload/")) {
				Send(ex, 200, "image/png", Png(path));
			} else {
				String title = path.startsWith("/exam") ? "健康知识测试问卷" : "健康汕头";
				Send(ex, 200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
						+ "</title></head><body><h3>" + title + "</h3><p>" + Esc(ex.getRequestURI().toString()) + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			Send(ex, 500, "text/xml; charset=utf-8", Fault("soap:Server", String.valueOf(e)));
		}
	}

	private void Soap(HttpExchange ex, String endpoint) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		Document doc = f.newDocumentBuilder().parse(ex.getRequestBody());
		Element body = (Element) doc.getElementsByTagNameNS(SOAP, "Body").item(0);
		Element op = FirstElement(body);
		if (op == null) {
			Send(ex, 500, "text/xml; charset=utf-8", Fault("soap:Client", "No operation"));
			return;
		}
		String name = op.getLocalName();
		Map<String, String> params = new HashMap<String, String>();
		for (Node n = op.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				params.put(n.getLocalName(), n.getTextContent());
			}
		}
		Function<Map<String, String>, Object> handler = ops.get(endpoint + "/" + name);
		if (handler == null) {
			Send(ex, 500, "text/xml; charset=utf-8", Fault("soap:Client", "Unknown operation " + endpoint + "/" + name));
			return;
		}
		if (failing.remove(name)) {
			Send(ex, 500, "text/xml; charset=utf-8", Fault("soap:Server", "failNext " + name));
			return;
		}
		// 缺少的键按空串处理
		Map<String, String> p = new HashMap<String, String>(params) {
			@Override
			public String get(Object k) {
				String v = super.get(k);
				return v == null ? "" : v;
			}
		};
		Object result = handler.apply(p);
		String json = result == null ? "" : JSON.toJSONString(result);
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP + "\"><soap:Body><" + name
				+ "Response xmlns=\"" + NS + "\"><" + name + "Result>" + Esc(json) + "</" + name + "Result></" + name
				+ "Response></soap:Body></soap:Envelope>";
		Send(ex, 200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
	}

	private static Element FirstElement(Node parent) {
		for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				return (Element) n;
			}
		}
		return null;
	}

	private static byte[] Fault(String code, String msg) {
		return ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP + "\"><soap:Body><soap:Fault><faultcode>"
				+ code + "</faultcode><faultstring>" + Esc(msg) + "</faultstring></soap:Fault></soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
	}

	private static String Esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** 纯色占位PNG:头像方形,其余2:1,颜色由路径决定 */
	private static byte[] Png(String path) throws IOException {
		boolean head = path.contains("head");
		BufferedImage img = new BufferedImage(head ? 64 : 96, head ? 64 : 48, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.35f, 0.9f);
		for (int y = 0; y < img.getHeight(); y++) {
			for (int x = 0; x < img.getWidth(); x++) {
				img.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	private static void Send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}
