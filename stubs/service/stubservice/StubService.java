/*
 * Stand-in for the app's web service (wsUpdMahaGP.asmx: GET /<call>?strParam=<json>, or a POST of
 * strParam=<json> as a form body, answered in JSON) and for its photo upload service
 * (WebServiceMSCIT.asmx, SOAP operation UploadAnyFile),
 * which can't be had here. Every answer is computed from stubs/service/data.json and the request,
 * and from what the service records while it runs: logins (each issues a new IDFNO), attendance,
 * languages, answers, exam ends, view logs and uploaded photos (served again under
 * /uploads/StartExam/<fileName>). Exam times are computed from the current time: an exam's
 * "window" is open now, later today or closed earlier today. In a filter, "null" or "" means any.
 *
 * start() binds a free loopback port and points the app at it through the system property
 * "mahabte.service"; stop() ends it.
 */
package stubservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class StubService {
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd-MM-yyyy", Locale.US);
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("hh:mm:ss a", Locale.US);
    static final DateTimeFormatter SHORT_TIME = DateTimeFormatter.ofPattern("hh:mm a", Locale.US);
    static final DateTimeFormatter LONG_DATE = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.US);
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("EEEE", Locale.US);
    static final String[] LOGIN_KEYS = {"LOGINID", "USERNM", "ROLEID", "ROLENM", "REGISTRATIONNO", "STUDNAME", "PHOTOPATH",
            "ENROLLNO", "ISHOSTELFACYN", "APPVERSION", "GENDER", "CNTR", "CNTRADDR", "CONTACTNO", "EMAILID", "ACADEMICYRCD",
            "ACADEMICYRNM", "IMGHEADERNM", "IMGLOGO", "IMGSPLASH", "LNKFB", "LNKWB", "DEPTID", "SCHEREVNO", "PROGCD", "PROGNM",
            "EDPATTERNCD", "EDPATTERNNM", "EDTIMECD", "EDTIMENM", "PATTERNNO", "EXAM_SESSIONYM", "LOGINNM"};

    /** Call names in the order they arrived. */
    public final List<String> calls = new ArrayList<>();
    /** Every request's method and URL (path and query), in the order they arrived. */
    public final List<String> requests = new ArrayList<>();
    /** The result and attendance view logs: call, REGISTRATIONNO, EXAMTYPECD. */
    public final List<JSONObject> logs = new ArrayList<>();
    public final Map<String, byte[]> uploads = new HashMap<>();
    /** Largest photo, in bytes, that UploadAnyFile saves. */
    public int uploadLimit = 5 * 1024 * 1024;

    private final JSONObject data;
    private final Map<String, JSONObject> records = new LinkedHashMap<>();
    private final Map<String, Integer> idfno = new HashMap<>();
    private HttpServer server;

    StubService(JSONObject data) throws JSONException {
        this.data = data;
        withDefaults(data.getJSONArray("users"), data.getJSONObject("userDefaults"));
        withDefaults(data.getJSONArray("exams"), data.getJSONObject("examDefaults"));
        LocalDateTime now = LocalDateTime.now();
        JSONArray seeds = data.getJSONArray("records");
        for (int i = 0; i < seeds.length(); i++) {
            JSONObject seed = seeds.getJSONObject(i);
            LocalDateTime[] window = window(exam(seed.getString("EXAMCD")), now);
            JSONObject record = newRecord(seed.getString("REGISTRATIONNO"), seed.getString("EXAMCD"), window[0]);
            record.put("status", seed.getString("status")).put("answers", seed.getJSONObject("answers"));
            if (seed.getString("status").equals("3")) {
                record.put("end", window[1].toString());
            }
        }
    }

    public static StubService start() throws Exception {
        StubService service = new StubService(new JSONObject(
                new String(Files.readAllBytes(Paths.get("stubs/service/data.json")), StandardCharsets.UTF_8)));
        service.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        service.server.createContext("/", service::handle);
        service.server.start();
        System.setProperty("mahabte.service", "http://127.0.0.1:" + service.server.getAddress().getPort());
        return service;
    }

    public void stop() {
        server.stop(0);
        System.clearProperty("mahabte.service");
    }

    /** What the service has recorded for one candidate and exam, or null. */
    public synchronized JSONObject record(String registrationNo, String examcd) {
        return records.get(registrationNo + "|" + examcd);
    }

    private void handle(HttpExchange exchange) throws java.io.IOException {
        String path = exchange.getRequestURI().getPath();
        String type = "application/json; charset=utf-8";
        int code = 200;
        byte[] body;
        requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
        try {
            if (path.startsWith("/wsUpdMahaGP.asmx/")) {
                String query = exchange.getRequestMethod().equals("POST")
                        ? new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8) : exchange.getRequestURI().getRawQuery();
                String param = URLDecoder.decode(query.substring(query.indexOf("strParam=") + 9), "UTF-8");
                body = answer(path.substring(18), new JSONObject(param)).toString().getBytes(StandardCharsets.UTF_8);
            } else if (path.endsWith("/WebServiceMSCIT.asmx")) {
                type = "text/xml; charset=utf-8";
                body = upload(exchange.getRequestBody()).getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("/uploads/StartExam/") && uploads.containsKey(path.substring(19))) {
                type = "image/jpeg";
                body = uploads.get(path.substring(19));
            } else {
                code = 404;
                body = "Not found".getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            code = 500;
            body = e.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    synchronized JSONObject answer(String call, JSONObject req) throws JSONException {
        calls.add(call);
        LocalDateTime now = LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS);
        String reg = req.optString("REGISTRATIONNO");
        String examcd = req.optString("EXAMCD");
        JSONObject record = records.get(reg + "|" + examcd);
        JSONArray rows = new JSONArray();
        switch (call) {
            case "UserLogin": {
                JSONObject user = find("users", "LOGINNM", req.optString("LoginName"));
                if (user == null || !user.getString("Password").equals(req.optString("Password"))) {
                    return message("Valid", "Please check Seat Number and Password.");
                }
                JSONObject centre = find("centres", "CNTR", user.getString("CNTR"));
                JSONObject row = new JSONObject();
                for (String key : LOGIN_KEYS) {
                    row.put(key, user.has(key) ? user.get(key) : centre != null && centre.has(key) ? centre.get(key) : "");
                }
                row.put("IDFNO", String.valueOf(idfno.merge(user.getString("LOGINNM"), 1, Integer::sum)));
                row.put("RECORDSCOUNT", "1");
                return rows("UserLogin", rows.put(row));
            }
            case "ValidateUser": {
                JSONObject user = find("users", "LOGINNM", req.optString("LoginNm"));
                if (user != null) {
                    rows.put(new JSONObject().put("ALLOWOTP", "N").put("ACADEMICYRCD", user.getString("ACADEMICYRCD"))
                            .put("LOGINID", user.getString("LOGINID"))
                            .put("IDENTIFYNO", String.valueOf(idfno.getOrDefault(user.getString("LOGINNM"), 0))));
                }
                return rows("UserData", rows);
            }
            case "GetCenterAppVersion": {
                JSONObject centre = find("centres", "CNTR", req.optString("CenterCode"));
                if (centre != null) {
                    rows.put(new JSONObject().put("CNTRINST_DATE", centre.getString("CNTRINST_DATE"))
                            .put("APPNAME", centre.getString("APPNAME")).put("APPVERSION", centre.getString("APPVERSION"))
                            .put("CurrDate", now.format(DATE)).put("SERVER_DT", serverTime(now)));
                }
                return rows("CenterAppData", rows);
            }
            case "GetExamType":
                for (JSONObject type : list("examTypes")) {
                    if (matches(req, "EXAM_SESSIONYM", type)) {
                        rows.put(new JSONObject(type.toString()).put("CNTR", req.optString("CNTR")));
                    }
                }
                return rows("getExamType", rows);
            case "GetExamTimetable":
                for (JSONObject exam : list("exams")) {
                    if (matches(req, "EXAM_SESSIONYM", exam) && matches(req, "EXAMTYPECD", exam) && matches(req, "SCHEREVNO", exam)
                            && matches(req, "PROGCD", exam) && matches(req, "PATTERNNO", exam) && matches(req, "CNTR", exam)) {
                        rows.put(timetableRow(exam, reg, now));
                    }
                }
                return rows("getExamTimtable", rows);
            case "GetStudentExamCheck":
                if (record != null && record.getString("status").equals("3")) {
                    rows.put(new JSONObject().put("REGISTRATIONNO", reg));
                }
                return rows("getStudentExamCheck", rows);
            case "GetStudentExamStatus":
                if (record != null) {
                    rows.put(new JSONObject().put("EXAM_LANGUAGE", record.getString("language")).put("EXAMSTSCD", record.getString("status")));
                }
                return rows("getStudentExamCheck", rows);
            case "SetExamAttendanceDetails":
                if (exam(examcd) == null || find("users", "REGISTRATIONNO", reg) == null) {
                    return message("Valid", "No such candidate or exam.");
                }
                if (record == null) {
                    newRecord(reg, examcd, now).put("language", req.optString("EXAM_LANGUAGE", "1"));
                }
                return message("success", "Attendance recorded.");
            case "SetEndExam":
                if (record == null) {
                    return message("Valid", "The exam was not started.");
                }
                record.put("status", "3").put("end", now.toString()).put("reason", req.optString("REASON"));
                return message("success", "Exam ended.");
            case "ClearExam":
                return records.remove(reg + "|" + examcd) != null ? message("success", "Exam cleared.") : message("Valid", "Nothing to clear.");
            case "SetExamResultLog":
            case "SetExamAttendanceLog":
                logs.add(new JSONObject().put("call", call).put("REGISTRATIONNO", reg).put("EXAMTYPECD", req.optString("EXAMTYPECD")));
                return message("success", "Logged.");
            case "GetExamStatusReport":
                for (JSONObject r : records.values()) {
                    if (r.getString("EXAMCD").equals(examcd)) {
                        rows.put(statusRow(r, now));
                    }
                }
                return rows("getExamStatusReport", rows);
            case "GetStudentResult":
                if (record != null) {
                    JSONObject user = find("users", "REGISTRATIONNO", reg);
                    JSONObject exam = exam(examcd);
                    rows.put(new JSONObject().put("NAMEFULL", user.getString("STUDNAME")).put("PHOTOPATH", user.getString("PHOTOPATH"))
                            .put("TOTAL_MARKS", String.valueOf(marks(exam, null))).put("MIN_MARKS_OBJ", exam.getString("MIN_MARKS"))
                            .put("MARKS_OBJ", String.valueOf(marks(exam, record.getJSONObject("answers"))))
                            .put("EXAMTYPNM", find("examTypes", "EXAMTYPECD", exam.getString("EXAMTYPECD")).getString("EXAMTYPNM")));
                }
                return rows("getStudentQuestionList", rows);
            case "GetCenterContactDetails":
                for (JSONObject contact : list("contacts")) {
                    if (matches(req, "CNTR", contact)) {
                        rows.put(contact);
                    }
                }
                return rows("ContactDetailsData", rows);
            case "GetNoticeList":
                for (JSONObject notice : list("notices")) {
                    if (matches(req, "CNTR", notice)) {
                        rows.put(notice);
                    }
                }
                return rows("NoticeData", rows);
            case "GetLanguageList":
                for (JSONObject language : list("languages")) {
                    int code = language.getInt("LANGUAGECD");
                    if (code >= req.optInt("FMLANGUAGECD", 1) && code <= req.optInt("TOLANGUAGECD", Integer.MAX_VALUE)) {
                        rows.put(language);
                    }
                }
                return rows("getLanguageSelect", rows);
            case "SetExamLanguage":
                if (record == null || !data.getJSONObject("instructions").has(req.optString("EXAM_LANGUAGE"))) {
                    return message("Valid", "Attendance or language not found.");
                }
                record.put("language", req.getString("EXAM_LANGUAGE"));
                return message("success", "Language saved.");
            case "GetExamInstructions": {
                JSONArray lines = data.getJSONObject("instructions").optJSONArray(req.optString("EXAM_LANGUAGE"));
                for (int i = 0; exam(examcd) != null && lines != null && i < lines.length(); i++) {
                    rows.put(new JSONObject().put("SRNO", String.valueOf(i + 1)).put("INSTRUCTIONS", lines.getString(i)));
                }
                return rows("InstructionData", rows);
            }
            case "GetStudentQuestions": {
                if (record == null) {
                    return message("Valid", "Attendance not recorded.");
                }
                JSONArray questions = questions(exam(examcd));
                JSONArray options = new JSONArray();
                String language = record.getString("language");
                for (int i = 0; i < questions.length(); i++) {
                    JSONObject q = questions.getJSONObject(i);
                    rows.put(new JSONObject().put("QUESTIONCD", q.getString("QUESTIONCD")).put("QUESTIONNO", String.valueOf(i + 1))
                            .put("QUESTIONNM", text(q, language)).put("TOTAL_QUESTION", String.valueOf(questions.length()))
                            .put("STUD_ANS", record.getJSONObject("answers").optString(q.getString("QUESTIONCD"))));
                    JSONArray choices = q.getJSONArray("options");
                    for (int j = 0; j < choices.length(); j++) {
                        options.put(new JSONObject().put("QUESTIONCD", q.getString("QUESTIONCD"))
                                .put("ANSWERCD", choices.getJSONObject(j).getString("ANSWERCD")).put("ANSWERNM", text(choices.getJSONObject(j), language)));
                    }
                }
                return rows("QuestionData", rows).put("AnswerData", options);
            }
            case "SetStudentAnswer": {
                JSONArray questions = record == null || record.getString("status").equals("3") ? new JSONArray() : questions(exam(examcd));
                for (int i = 0; i < questions.length(); i++) {
                    JSONObject q = questions.getJSONObject(i);
                    if (q.getString("QUESTIONCD").equals(req.optString("QUESTIONCD")) && q.getJSONArray("options").toString().contains("\"" + req.optString("ANSWERCD") + "\"")) {
                        record.getJSONObject("answers").put(q.getString("QUESTIONCD"), req.getString("ANSWERCD"));
                        return message("success", "Answer saved.");
                    }
                }
                return message("Valid", "The answer was not saved.");
            }
            default:
                return message("failure", "Unknown call " + call);
        }
    }

    private JSONObject timetableRow(JSONObject exam, String reg, LocalDateTime now) throws JSONException {
        LocalDateTime[] window = window(exam, now);
        String examcd = exam.getString("EXAMCD");
        JSONObject own = records.get(reg + "|" + examcd);
        int total = 0, present = 0, finished = 0, highest = -1;
        for (JSONObject user : list("users")) {
            if (user.getString("ROLENM").equals("Candidate") && user.getString("CNTR").equals(exam.getString("CNTR"))
                    && user.getString("PROGCD").equals(exam.getString("PROGCD"))) {
                total++;
            }
        }
        for (JSONObject r : records.values()) {
            if (r.getString("EXAMCD").equals(examcd)) {
                present++;
                if (r.getString("status").equals("3")) {
                    finished++;
                    highest = Math.max(highest, marks(exam, r.getJSONObject("answers")));
                }
            }
        }
        boolean candidate = find("users", "REGISTRATIONNO", reg) != null && !reg.equals("0");
        return new JSONObject(exam.toString()).put("EXAM_DATE", window[0].format(LONG_DATE)).put("EXAM_DAY", window[0].format(DAY))
                .put("EXAMDT", window[0].format(DATE))
                .put("EXAMTIME", window[0].format(SHORT_TIME) + " - " + window[1].format(SHORT_TIME))
                .put("EXAMTYPNM", find("examTypes", "EXAMTYPECD", exam.getString("EXAMTYPECD")).getString("EXAMTYPNM"))
                .put("ATTENDANCESNM", own != null ? "P" : candidate && window[1].isBefore(now) ? "A" : "")
                .put("ATTENDANCE_FLAG", String.valueOf(total)).put("PRESENT_CNT", String.valueOf(present))
                .put("RESULT_FLAG", String.valueOf(finished))
                .put("EX_MARKS", own != null && own.getString("status").equals("3") ? String.valueOf(marks(exam, own.getJSONObject("answers"))) : "")
                .put("HIGHEST_MARKS", highest < 0 ? "" : String.valueOf(highest)).put("OUT_OF_MARKS", String.valueOf(marks(exam, null)))
                .put("EXAM_FRMTM", window[0].format(TIME)).put("EXAM_TOTM", window[1].format(TIME))
                .put("EXAMSTSCD", own != null ? own.getString("status") : "").put("SessionStart", window[0].format(TIME))
                .put("SERVER_DT", serverTime(now));
    }

    private JSONObject statusRow(JSONObject record, LocalDateTime now) throws JSONException {
        JSONObject user = find("users", "REGISTRATIONNO", record.getString("REGISTRATIONNO"));
        LocalDateTime start = LocalDateTime.parse(record.getString("start"));
        LocalDateTime end = record.has("end") ? LocalDateTime.parse(record.getString("end")) : null;
        int questions = questions(exam(record.getString("EXAMCD"))).length();
        return new JSONObject().put("PHOTOPATH", user.getString("PHOTOPATH")).put("NAMEFULL", user.getString("STUDNAME"))
                .put("REG_DT", start.format(DATE)).put("REG_TM", start.format(SHORT_TIME)).put("STARTTIME", start.format(SHORT_TIME))
                .put("ENDTIME", end == null ? "" : end.format(SHORT_TIME))
                .put("ELASPSED_MIN", String.valueOf(Duration.between(start, end == null ? now : end).toMinutes()))
                .put("PROCESS", String.format(Locale.US, "%.2f", record.getJSONObject("answers").length() * 100.0 / questions))
                .put("Status", record.getString("status").equals("3") ? "Finished" : "Started");
    }

    /** The exam's start and end today: open now, later today or closed earlier today. */
    static LocalDateTime[] window(JSONObject exam, LocalDateTime now) throws JSONException {
        LocalDateTime dayStart = now.toLocalDate().atStartOfDay(), dayEnd = dayStart.plusSeconds(86399);
        LocalDateTime from, to;
        switch (exam.getString("window")) {
            case "open":
                from = now.minus(span(dayStart, now));
                to = now.plus(span(now, dayEnd));
                break;
            case "later":
                from = now.plus(span(now, dayEnd));
                to = from.plus(span(from, dayEnd));
                break;
            default:
                to = now.minus(span(dayStart, now));
                from = to.minus(span(dayStart, to));
        }
        return new LocalDateTime[]{from.truncatedTo(ChronoUnit.SECONDS), to.truncatedTo(ChronoUnit.SECONDS)};
    }

    /** An hour, or half the time between the two when that is shorter, so that times stay today. */
    private static Duration span(LocalDateTime a, LocalDateTime b) {
        Duration half = Duration.between(a, b).dividedBy(2);
        return half.compareTo(Duration.ofHours(1)) < 0 ? half : Duration.ofHours(1);
    }

    private static String serverTime(LocalDateTime time) {
        return time.format(DATE) + " " + time.format(TIME);
    }

    /** Marks of the given answers, or of every question when answers is null. */
    private int marks(JSONObject exam, JSONObject answers) throws JSONException {
        JSONArray questions = questions(exam);
        int marks = 0;
        for (int i = 0; i < questions.length(); i++) {
            JSONObject q = questions.getJSONObject(i);
            if (answers == null || q.getString("ANSWER").equals(answers.optString(q.getString("QUESTIONCD")))) {
                marks += q.getInt("MARKS");
            }
        }
        return marks;
    }

    private JSONArray questions(JSONObject exam) throws JSONException {
        return data.getJSONObject("questionSets").getJSONArray(exam.getString("questions"));
    }

    private static String text(JSONObject item, String language) throws JSONException {
        JSONObject text = item.getJSONObject("text");
        return text.optString(language, text.getString("1"));
    }

    private JSONObject newRecord(String reg, String examcd, LocalDateTime start) throws JSONException {
        JSONObject record = new JSONObject().put("REGISTRATIONNO", reg).put("EXAMCD", examcd).put("status", "2")
                .put("language", "1").put("start", start.toString()).put("answers", new JSONObject());
        records.put(reg + "|" + examcd, record);
        return record;
    }

    private JSONObject exam(String examcd) throws JSONException {
        return find("exams", "EXAMCD", examcd);
    }

    private JSONObject find(String table, String key, String value) throws JSONException {
        for (JSONObject row : list(table)) {
            if (row.optString(key).equals(value)) {
                return row;
            }
        }
        return null;
    }

    private List<JSONObject> list(String table) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        JSONArray array = data.getJSONArray(table);
        for (int i = 0; i < array.length(); i++) {
            rows.add(array.getJSONObject(i));
        }
        return rows;
    }

    private static boolean matches(JSONObject req, String key, JSONObject row) {
        String wanted = req.optString(key, "null");
        return wanted.equals("null") || wanted.isEmpty() || wanted.equals(row.optString(key));
    }

    private static void withDefaults(JSONArray rows, JSONObject defaults) throws JSONException {
        for (int i = 0; i < rows.length(); i++) {
            for (Iterator<String> keys = defaults.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (!rows.getJSONObject(i).has(key)) {
                    rows.getJSONObject(i).put(key, defaults.get(key));
                }
            }
        }
    }

    private static JSONObject message(String response, String message) throws JSONException {
        return new JSONObject().put("response", response).put("message", message);
    }

    private static JSONObject rows(String name, JSONArray rows) throws JSONException {
        return rows.length() == 0 ? message("Valid", "No Data Found.") : new JSONObject().put("response", "success").put(name, rows);
    }

    /** SOAP UploadAnyFile(fileName, contentType, bytes): saves the file and answers true, or false when refused. */
    private synchronized String upload(InputStream in) throws Exception {
        calls.add("UploadAnyFile");
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Document doc = factory.newDocumentBuilder().parse(in);
        Element operation = (Element) doc.getElementsByTagNameNS("*", "fileName").item(0).getParentNode();
        String fileName = doc.getElementsByTagNameNS("*", "fileName").item(0).getTextContent().trim();
        byte[] file = Base64.getDecoder().decode(doc.getElementsByTagNameNS("*", "bytes").item(0).getTextContent().trim());
        boolean saved = !fileName.isEmpty() && file.length > 0 && file.length <= uploadLimit;
        if (saved) {
            uploads.put(fileName, file);
        }
        String name = operation.getLocalName();
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Body><" + name + "Response xmlns=\"" + operation.getNamespaceURI() + "\"><" + name + "Result>" + saved
                + "</" + name + "Result></" + name + "Response></soap:Body></soap:Envelope>";
    }
}
