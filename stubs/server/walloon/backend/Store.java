/*
 * The backend stand-in's in-memory store: named tables of rows, each row a map of string fields with a
 * numeric string "id". It starts from seed.json (one owner with two spas; countries, states, cities; the
 * standard SMS templates); everything else is created through the app. Dates are stored as ISO yyyy-MM-dd.
 *
 * Tables and their fields (every part of the stand-in reads and writes these names):
 *  users        role (1 owner, 2 manager or co-owner, 3 therapist, 4 member or customer), username, password, name,
 *               phone, email, address, state, city (codes), pin, pic, join_date, spa_id (home spa; "" for owners),
 *               country, country_name (therapists), status (ACT/DACT for therapists), is_member (YES/NO, role 4)
 *  sessions     token, user_id, role, device_name, user_agent, ip, fcm_token
 *  otps         username, otp
 *  spas         owner_id, name, address, email, contact, contact2, logo, photo1..photo4, lat, lng, website, pin,
 *               state, city (codes), notification, sms, public_view, sharing, sharing_display (ON/OFF)
 *  countries    code, name          states  code, name          cities  code, state, name
 *  therapies    spa_id, name, status (ACTIVE/DEACTIVE)
 *  therapy_rates  therapy_id, country (code), duration (minutes), rate
 *  packages     spa_id, name, rate, total_therapy, duration, status (ACTIVE/DEACTIVE)
 *  package_countries  package_id, country (code), therapies
 *  rooms        spa_id, name, status (ACTIVE/DEACTIVE)
 *  memberships  spa_id, guest_id, package_id, number, date, expire_date, rate, cash, cc, due, pay_mode, status
 *               (ACTIVE/OVER/CANCEL), total_therapy
 *  invoices     spa_id, number, date, room_id, guest_id, guest_name, phone, therapist_id, therapy_id, country,
 *               duration, rate, cash, cc, pay_mode, membership_id, complimentary (YES/NO), taken_other_guest,
 *               status (BUSY/DONE/CANCEL), start_time, end_time, notified (YES/NO), answered (YES/NO)
 *  appointments spa_id, date, time, name, mobile, member_id, source (PUBLIC/MANAGER/MEMBER)
 *  attendance   spa_id, user_id, kind (1 manager, 2 therapist), date, present (1/0), shift (1/2)
 *  dues         spa_id, member_id, membership_id, amount, mode (1 cash, 2 card, 3 cheque, 4 online), date, info
 *  expenses     spa_id, type (1 expense, 2 handover, 3 deposit), date, info, amount, user_id
 *  notifications  user_id, spa_id, kind, title, info, date, is_new (1/0)
 *  contacts     name, number, email, message, spa_name, city (Contact us and promote-your-centre inquiries)
 *  sms_templates  title, text, spa_id ("" for all spas)    sms_groups  spa_id, name    sms_group_members  group_id, name, phone
 *  sms_sent     spa_id, phone, text, status, date
 *  billing      spa_id, sms_credit; kind (MEMBERSHIP/SMS), name, years, amount, paid, pay_mode, date, expire_date, status
 *               (Walloon's own billing: no row unless a test's own call inserts one)
 */
package walloon.backend;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Store {
    private final Map<String, List<Map<String, String>>> tables = new LinkedHashMap<>();
    private int lastId;

    static Store seeded() {
        Store store = new Store();
        Map<String, List<Map<String, String>>> seed = new Gson().fromJson(
                new InputStreamReader(Store.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8),
                new TypeToken<Map<String, List<Map<String, String>>>>() { }.getType());
        seed.forEach((table, rows) -> rows.forEach(row -> store.insert(table, row)));
        return store;
    }

    public synchronized List<Map<String, String>> all(String table) {
        return new ArrayList<>(tables.computeIfAbsent(table, t -> new ArrayList<>()));
    }

    /** Adds a row, giving it the next id unless it has one; answers the stored row. */
    public synchronized Map<String, String> insert(String table, Map<String, String> row) {
        Map<String, String> copy = new LinkedHashMap<>(row);
        if (copy.get("id") == null) {
            copy.put("id", String.valueOf(++lastId));
        } else {
            lastId = Math.max(lastId, Integer.parseInt(copy.get("id")));
        }
        tables.computeIfAbsent(table, t -> new ArrayList<>()).add(copy);
        return copy;
    }

    public Map<String, String> insert(String table, String... kv) {
        return insert(table, row(kv));
    }

    public Map<String, String> get(String table, String id) {
        return first(table, "id", id);
    }

    /** Rows whose fields equal the given key/value pairs. */
    public synchronized List<Map<String, String>> where(String table, String... kv) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : tables.computeIfAbsent(table, t -> new ArrayList<>())) {
            boolean match = true;
            for (int i = 0; i + 1 < kv.length; i += 2) {
                match &= kv[i + 1] != null && kv[i + 1].equals(r.get(kv[i]));
            }
            if (match) {
                out.add(r);
            }
        }
        return out;
    }

    public Map<String, String> first(String table, String... kv) {
        List<Map<String, String>> rows = where(table, kv);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public synchronized void delete(String table, Map<String, String> row) {
        tables.computeIfAbsent(table, t -> new ArrayList<>()).remove(row);
    }

    /** The spas a user may act on: an owner's own spas, anyone else's home spa. */
    public List<String> spaIdsOf(Map<String, String> user) {
        List<String> ids = new ArrayList<>();
        if (user == null) {
            return ids;
        }
        if ("1".equals(user.get("role"))) {
            for (Map<String, String> spa : where("spas", "owner_id", user.get("id"))) {
                ids.add(spa.get("id"));
            }
        } else if (user.get("spa_id") != null) {
            ids.add(user.get("spa_id"));
        }
        return ids;
    }

    public static Map<String, String> row(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }
}
