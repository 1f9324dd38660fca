/*
 * Stand-in for the village's admin server (the api_*.php calls under
 * Application/DorvaDorParivarAdmin/), which cannot be reached here. It keeps a small village in
 * memory, seeded from seed.json, and answers every call the app makes the way the app sends and
 * reads it. Images come from images/ next to seed.json or from photos uploaded as Base64.
 */
package villageserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * handle serves one request at a time, being synchronized on the server. It routes /images/ paths
 * to image bytes and other paths by their last segment, with api_user_register_login.php further
 * split by its apicall parameter; unknown files get 404. Parameters merge the query string with a
 * body that is either JSON or a form, the body winning on shared keys. Most answers carry error
 * and message, error being true when a list is empty; the two paging and search files answer
 * success, message and webdata instead, with pages of 10 people. Uploaded images are kept as
 * uploadN.jpg, N counting earlier uploads.
 */
public class VillageServer {

    private static final int PAGE_SIZE = 10;
    private static final String NO_DATA = "કોઈ માહિતી મળી નથી";
    private static final String NO_PARAMS = "Required parameters are not available";

    private final HttpServer http;
    private final JsonObject data;
    private final Map<String, byte[]> uploads = new HashMap<>();

    private VillageServer(HttpServer http, JsonObject data) {
        this.http = http;
        this.data = data;
    }

    public static VillageServer start(int port) throws IOException {
        JsonObject data;
        try (Reader reader = new InputStreamReader(VillageServer.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        VillageServer server = new VillageServer(http, data);
        http.createContext("/", server::handle);
        http.start();
        return server;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/Application/DorvaDorParivarAdmin/";
    }

    public void stop() {
        http.stop(0);
    }

    /**
     * The live village (the seed's keys, plus what calls have changed; reports land in "reports").
     * Read or change it inside synchronized (server).
     */
    public JsonObject data() {
        return data;
    }

    public static void main(String[] args) throws IOException {
        VillageServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.baseUrl());
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String file = path.substring(path.lastIndexOf('/') + 1);
        if (path.contains("/images/")) {
            serveImage(exchange, file);
            return;
        }
        Map<String, String> p = params(exchange);
        JsonObject answer;
        switch (file) {
            case "api_user_register_login.php":
                answer = apiCall(p);
                break;
            case "api_all_main_person_list.php":
                answer = mainPersonPage(p);
                break;
            case "api_all_main_person_search_list.php":
                answer = mainPersonSearch(p);
                break;
            case "api_about_us.php":
                answer = about();
                break;
            case "api_upload_report.php":
                answer = report(p);
                break;
            default:
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                return;
        }
        send(exchange, 200, "application/json; charset=UTF-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject apiCall(Map<String, String> p) {
        String call = p.get("apicall");
        switch (call == null ? "" : call) {
            case "login": return login(p);
            case "passRecovered": return passRecovered(p);
            case "updatepassword": return updatePassword(p);
            case "surname": return surnames();
            case "mainperson": return mainPersons(p, false);
            case "searchMainPerson": return mainPersons(p, true);
            case "subuserlist": return subUsers(p);
            case "subuserRegistration": return addSubUser(p);
            case "updatesubuseraccount": return updateSubUser(p);
            case "deletesubuseraccount": return deleteSubUser(p);
            case "business": return business();
            case "bloodGroupList": return bloodGroups();
            case "allbloodGroupMember": return bloodGroupMembers(p, "allbloodGroupMember", false);
            case "searchbloodgroupMainPerson": return bloodGroupMembers(p, "searchbloodgroupMainPerson", true);
            case "stdlist": return copyList("stdlist");
            case "studentlist": return students(p);
            case "studnetresultregisration": return addStudent(p);
            case "agamikaryakram": return copyList("agamikaryakram");
            case "bannerAds": return adverts("bannerAds");
            case "sliderimage": return adverts("sliderimage");
            case "commitee": return committee();
            case "shradhanjali": return tributes();
            default: return answer(true, "Invalid API Call");
        }
    }

    // ---- accounts ----

    private JsonObject login(Map<String, String> p) {
        if (missing(p, "mobile", "password")) {
            return answer(true, NO_PARAMS);
        }
        JsonObject person = find("mainpersons", "mobile", p.get("mobile"));
        if (person == null) {
            return answer(true, "આ મોબાઇલ નંબર નોંધાયેલ નથી");
        }
        if (!str(person, "password").equals(p.get("password"))) {
            return answer(true, "પાસવર્ડ ખોટો છે");
        }
        JsonObject answer = answer(false, "લોગિન સફળ");
        answer.add("user", userJson(person));
        return answer;
    }

    private JsonObject passRecovered(Map<String, String> p) {
        if (missing(p, "mobile")) {
            return answer(true, NO_PARAMS);
        }
        JsonObject person = find("mainpersons", "mobile", p.get("mobile"));
        if (person == null) {
            return answer(true, "આ મોબાઇલ નંબર નોંધાયેલ નથી");
        }
        JsonObject answer = answer(false, "તમારો પાસવર્ડ મળી ગયો");
        answer.add("user", userJson(person));
        return answer;
    }

    private JsonObject updatePassword(Map<String, String> p) {
        if (missing(p, "userid", "newpassword")) {
            return answer(true, NO_PARAMS);
        }
        JsonObject person = find("mainpersons", "id", p.get("userid"));
        if (person == null) {
            return answer(true, "આ સભ્ય મળ્યા નથી");
        }
        person.addProperty("password", p.get("newpassword"));
        return answer(false, "પાસવર્ડ બદલાઈ ગયો");
    }

    private JsonObject userJson(JsonObject person) {
        JsonObject o = new JsonObject();
        for (String key : new String[]{"id", "surnameid", "name", "mobile", "business", "password"}) {
            o.addProperty(key, str(person, key));
        }
        o.addProperty("profile", imageUrl(str(person, "profile")));
        o.addProperty("age", str(person, "age"));
        o.addProperty("blood_Group", str(person, "blood_group"));
        for (String key : new String[]{"current_address", "current_city", "current_country", "status"}) {
            o.addProperty(key, str(person, key));
        }
        return o;
    }

    // ---- families ----

    private JsonObject surnames() {
        JsonArray list = new JsonArray();
        for (JsonObject surname : objects("surnames")) {
            JsonObject o = new JsonObject();
            o.addProperty("id", str(surname, "id"));
            o.addProperty("surname", str(surname, "surname"));
            o.addProperty("count", String.valueOf(families(str(surname, "id"), null).size()));
            list.add(o);
        }
        return listAnswer("allSurname", list);
    }

    private JsonObject mainPersons(Map<String, String> p, boolean search) {
        if (missing(p, "surnameid") || (search && missing(p, "searchname"))) {
            return listAnswer("mainperson", new JsonArray(), NO_PARAMS);
        }
        JsonArray list = new JsonArray();
        for (JsonObject person : families(p.get("surnameid"), search ? p.get("searchname") : null)) {
            list.add(mainPersonJson(person));
        }
        return listAnswer("mainperson", list);
    }

    private JsonObject mainPersonPage(Map<String, String> p) {
        if (missing(p, "surnameid", "page_number")) {
            return envelope(false, NO_PARAMS, "all_main_user_data", new JsonArray());
        }
        List<JsonObject> all = families(p.get("surnameid"), null);
        int page = (int) Double.parseDouble(p.get("page_number"));
        JsonArray list = new JsonArray();
        for (int i = Math.max(0, (page - 1) * PAGE_SIZE); i < Math.min(all.size(), page * PAGE_SIZE); i++) {
            list.add(mainPersonJson(all.get(i)));
        }
        return envelope(list.size() > 0, list.size() > 0 ? "Success" : NO_DATA, "all_main_user_data", list);
    }

    private JsonObject mainPersonSearch(Map<String, String> p) {
        if (missing(p, "surnameid", "searchname")) {
            return envelope(false, NO_PARAMS, "all_main_user_search_data", new JsonArray());
        }
        JsonArray list = new JsonArray();
        for (JsonObject person : families(p.get("surnameid"), p.get("searchname"))) {
            list.add(mainPersonJson(person));
        }
        return envelope(list.size() > 0, list.size() > 0 ? "Success" : NO_DATA, "all_main_user_search_data", list);
    }

    private List<JsonObject> families(String surnameId, String search) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject person : objects("mainpersons")) {
            if (str(person, "surnameid").equals(surnameId) && matches(str(person, "name"), search)) {
                found.add(person);
            }
        }
        return found;
    }

    private JsonObject mainPersonJson(JsonObject person) {
        JsonObject o = new JsonObject();
        for (String key : new String[]{"id", "surnameid", "name", "mobile", "business", "age", "blood_group",
                "current_address", "current_city", "current_country"}) {
            o.addProperty(key, str(person, key));
        }
        o.addProperty("profile", imageUrl(str(person, "profile")));
        o.addProperty("count", String.valueOf(members(str(person, "id"), true).size()));
        return o;
    }

    // ---- family members ----

    private JsonObject subUsers(Map<String, String> p) {
        if (missing(p, "mid")) {
            return listAnswer("subuser", new JsonArray(), NO_PARAMS);
        }
        List<JsonObject> all = members(p.get("mid"), false);
        String count = String.valueOf(members(p.get("mid"), true).size());
        JsonArray list = new JsonArray();
        for (JsonObject member : all) {
            JsonObject o = member.deepCopy();
            o.addProperty("profile", imageUrl(str(member, "profile")));
            o.addProperty("count", count);
            o.addProperty("countA", String.valueOf(all.size()));
            list.add(o);
        }
        return listAnswer("subuser", list);
    }

    private JsonObject addSubUser(Map<String, String> p) {
        String[] keys = {"mid", "name", "mobile", "age", "blood_group", "gender", "relation", "merried_status",
                "business", "current_city", "current_country"};
        if (missing(p, keys) || missing(p, "surnameid", "profile")) {
            return answer(true, NO_PARAMS);
        }
        if (find("mainpersons", "id", p.get("mid")) == null) {
            return answer(true, "આ કુટુંબ મળ્યું નથી");
        }
        JsonObject member = new JsonObject();
        member.addProperty("id", nextId("subusers", "id"));
        for (String key : keys) {
            member.addProperty(key, p.get(key));
        }
        member.addProperty("profile", saveImage(p.get("profile"), ""));
        member.addProperty("status", "0");
        data.getAsJsonArray("subusers").add(member);
        return answer(false, "સભ્ય ઉમેરાઈ ગયા, મંજૂરી પછી દેખાશે");
    }

    private JsonObject updateSubUser(Map<String, String> p) {
        String[] keys = {"name", "mobile", "merried_status", "business", "current_city", "current_country"};
        if (missing(p, keys) || missing(p, "id", "mid", "profile")) {
            return answer(true, NO_PARAMS);
        }
        JsonObject member = member(p.get("id"), p.get("mid"));
        if (member == null) {
            return answer(true, "આ સભ્ય મળ્યા નથી");
        }
        for (String key : keys) {
            member.addProperty(key, p.get(key));
        }
        member.addProperty("profile", saveImage(p.get("profile"), str(member, "profile")));
        return answer(false, "સભ્યની માહિતી અપડેટ થઈ ગઈ");
    }

    private JsonObject deleteSubUser(Map<String, String> p) {
        if (missing(p, "id", "mid")) {
            return answer(true, NO_PARAMS);
        }
        JsonObject member = member(p.get("id"), p.get("mid"));
        if (member == null) {
            return answer(true, "આ સભ્ય મળ્યા નથી");
        }
        data.getAsJsonArray("subusers").remove(member);
        return answer(false, "સભ્ય કાઢી નાખ્યા");
    }

    private List<JsonObject> members(String mid, boolean approvedOnly) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject member : objects("subusers")) {
            if (str(member, "mid").equals(mid) && (!approvedOnly || str(member, "status").equals("1"))) {
                found.add(member);
            }
        }
        return found;
    }

    private JsonObject member(String id, String mid) {
        for (JsonObject member : objects("subusers")) {
            if (str(member, "id").equals(id) && str(member, "mid").equals(mid)) {
                return member;
            }
        }
        return null;
    }

    private JsonObject business() {
        JsonArray list = new JsonArray();
        for (JsonElement name : data.getAsJsonArray("business")) {
            JsonObject o = new JsonObject();
            o.addProperty("business", name.getAsString());
            list.add(o);
        }
        return listAnswer("allBusiness", list);
    }

    // ---- blood groups: main persons and approved family members ----

    private JsonObject bloodGroups() {
        JsonArray list = new JsonArray();
        for (JsonElement group : data.getAsJsonArray("blood_groups")) {
            JsonObject o = new JsonObject();
            o.addProperty("blood_group_name", group.getAsString());
            o.addProperty("count", String.valueOf(bloodGroupPeople(group.getAsString(), null).size()));
            list.add(o);
        }
        return listAnswer("bloodGroupList", list);
    }

    private JsonObject bloodGroupMembers(Map<String, String> p, String key, boolean search) {
        if (missing(p, "blood_group") || (search && missing(p, "searchname"))) {
            return listAnswer(key, new JsonArray(), NO_PARAMS);
        }
        JsonArray list = new JsonArray();
        for (JsonObject person : bloodGroupPeople(p.get("blood_group"), search ? p.get("searchname") : null)) {
            JsonObject o = new JsonObject();
            for (String k : new String[]{"name", "mobile", "current_city", "age"}) {
                o.addProperty(k, str(person, k));
            }
            list.add(o);
        }
        return listAnswer(key, list);
    }

    private List<JsonObject> bloodGroupPeople(String group, String search) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject person : objects("mainpersons")) {
            if (str(person, "blood_group").equals(group) && matches(str(person, "name"), search)) {
                found.add(person);
            }
        }
        for (JsonObject member : objects("subusers")) {
            if (str(member, "blood_group").equals(group) && str(member, "status").equals("1")
                    && matches(str(member, "name"), search)) {
                found.add(member);
            }
        }
        return found;
    }

    // ---- students ----

    private JsonObject students(Map<String, String> p) {
        if (missing(p, "std_id")) {
            return listAnswer("studentlist", new JsonArray(), NO_PARAMS);
        }
        List<JsonObject> ranked = new ArrayList<>();
        for (JsonObject student : objects("students")) {
            if (str(student, "std_id").equals(p.get("std_id"))) {
                ranked.add(student);
            }
        }
        ranked.sort(Comparator.comparingDouble((JsonObject s) -> -number(str(s, "percentage")))
                .thenComparingInt(s -> Integer.parseInt(str(s, "id"))));
        JsonArray list = new JsonArray();
        for (int i = 0; i < ranked.size(); i++) {
            JsonObject o = ranked.get(i).deepCopy();
            o.addProperty("profile", imageUrl(str(o, "profile")));
            o.addProperty("rank", String.valueOf(i + 1));
            list.add(o);
        }
        return listAnswer("studentlist", list);
    }

    private JsonObject addStudent(Map<String, String> p) {
        if (missing(p, "name", "std_id", "year", "percentage", "profile")) {
            return answer(true, NO_PARAMS);
        }
        if (find("stdlist", "std_id", p.get("std_id")) == null) {
            return answer(true, "આ ધોરણ મળ્યું નથી");
        }
        JsonObject student = new JsonObject();
        student.addProperty("id", nextId("students", "id"));
        for (String key : new String[]{"std_id", "name", "year", "percentage"}) {
            student.addProperty(key, p.get(key));
        }
        student.addProperty("profile", saveImage(p.get("profile"), ""));
        data.getAsJsonArray("students").add(student);
        return answer(false, "પરિણામ નોંધાઈ ગયું");
    }

    // ---- events, adverts, committee, tributes, about, reports ----

    private JsonObject copyList(String key) {
        JsonArray list = new JsonArray();
        for (JsonObject item : objects(key)) {
            list.add(item.deepCopy());
        }
        return listAnswer(key, list);
    }

    private JsonObject adverts(String key) {
        JsonArray list = new JsonArray();
        for (JsonObject advert : objects(key)) {
            JsonObject o = new JsonObject();
            o.addProperty("id", str(advert, "id"));
            o.addProperty("image_url", imageUrl(str(advert, "image")));
            for (String k : new String[]{"mobile", "decscription", "insta_link", "fb_link"}) {
                o.addProperty(k, str(advert, k));
            }
            list.add(o);
        }
        return listAnswer(key, list);
    }

    private JsonObject committee() {
        JsonObject answer = copyList("agevan");
        JsonObject advisers = copyList("salahkar");
        answer.add("salahkar", advisers.get("salahkar"));
        boolean empty = answer.getAsJsonArray("agevan").size() == 0 && advisers.getAsJsonArray("salahkar").size() == 0;
        answer.addProperty("error", empty);
        answer.addProperty("message", empty ? NO_DATA : "Success");
        return answer;
    }

    private JsonObject tributes() {
        JsonArray list = new JsonArray();
        for (JsonObject tribute : objects("shradhanjali")) {
            JsonObject o = new JsonObject();
            o.addProperty("id", str(tribute, "id"));
            o.addProperty("name", str(tribute, "name"));
            o.addProperty("image_url", imageUrl(str(tribute, "image")));
            o.addProperty("decscription", str(tribute, "decscription"));
            list.add(o);
        }
        return listAnswer("shradhanjali", list);
    }

    private JsonObject about() {
        JsonArray list = new JsonArray();
        list.add(data.getAsJsonObject("about").deepCopy());
        JsonObject answer = new JsonObject();
        answer.add("DorvaDorParivar", list);
        return answer;
    }

    private JsonObject report(Map<String, String> p) {
        String[] keys = {"name", "orignal_name", "mobile", "email", "report"};
        if (missing(p, keys)) {
            return answer(true, NO_PARAMS);
        }
        JsonObject report = new JsonObject();
        report.addProperty("id", nextId("reports", "id"));
        for (String key : keys) {
            report.addProperty(key, p.get(key));
        }
        data.getAsJsonArray("reports").add(report);
        return answer(false, "Report uploaded");
    }

    // ---- images ----

    private String saveImage(String base64, String keep) {
        if (base64 == null || base64.isEmpty() || base64.equals("null")) {
            return keep;
        }
        String name = "upload" + (uploads.size() + 1) + ".jpg";
        uploads.put(name, Base64.getMimeDecoder().decode(base64));
        return name;
    }

    private String imageUrl(String file) {
        return baseUrl() + "images/" + (file.isEmpty() ? "user.png" : file);
    }

    private void serveImage(HttpExchange exchange, String file) throws IOException {
        byte[] bytes = uploads.get(file);
        if (bytes == null && !file.isEmpty()) {
            try (InputStream in = VillageServer.class.getResourceAsStream("/images/" + file)) {
                bytes = in == null ? null : in.readAllBytes();
            }
        }
        if (bytes == null) {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, file.endsWith(".png") ? "image/png" : "image/jpeg", bytes);
        }
    }

    // ---- helpers ----

    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> p = new HashMap<>();
        decodeForm(exchange.getRequestURI().getRawQuery(), p);
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                if (!e.getValue().isJsonNull()) {
                    p.put(e.getKey(), e.getValue().getAsString());
                }
            }
        } else {
            decodeForm(body, p);
        }
        return p;
    }

    private static void decodeForm(String form, Map<String, String> p) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static boolean missing(Map<String, String> p, String... keys) {
        for (String key : keys) {
            if (p.get(key) == null) {
                return true;
            }
        }
        return false;
    }

    private static boolean matches(String name, String search) {
        return search == null || name.toLowerCase(Locale.ROOT).contains(search.trim().toLowerCase(Locale.ROOT));
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private List<JsonObject> objects(String key) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(key)) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private JsonObject find(String key, String field, String value) {
        for (JsonObject o : objects(key)) {
            if (str(o, field).equals(value)) {
                return o;
            }
        }
        return null;
    }

    private String nextId(String key, String field) {
        int max = 0;
        for (JsonObject o : objects(key)) {
            max = Math.max(max, Integer.parseInt(str(o, field)));
        }
        return String.valueOf(max + 1);
    }

    private static JsonObject answer(boolean error, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        o.addProperty("message", message);
        return o;
    }

    private static JsonObject listAnswer(String key, JsonArray list) {
        return listAnswer(key, list, list.size() > 0 ? "Success" : NO_DATA);
    }

    private static JsonObject listAnswer(String key, JsonArray list, String message) {
        JsonObject o = answer(list.size() == 0, message);
        o.add(key, list);
        return o;
    }

    private static JsonObject envelope(boolean success, String message, String key, JsonArray list) {
        JsonObject webdata = new JsonObject();
        webdata.add(key, list);
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("message", message);
        o.add("webdata", webdata);
        return o;
    }
}
