/*
 * Backend stand-in: the member's and the therapist's dashboards, and the member's profile.
 */
package walloon.backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static walloon.backend.Backend.fail;
import static walloon.backend.Backend.none;
import static walloon.backend.Backend.obj;
import static walloon.backend.Backend.ok;
import static walloon.backend.Backend.page;
import static walloon.backend.Backend.shown;

final class StaffApi {
    private static final String[] PAY_MODES = {"null", "Cash", "Card", "Cheque", "Online"};

    private StaffApi() {
    }

    static void register(Backend b) {
        Store st = b.store;

        b.on("android_app/therapist_dashboard_THERAPY_LIST.php", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, String> inv : mine(st, r)) {
                if (Backend.inRange(inv.get("date"), r)) {
                    rows.add(therapy(st, inv));
                }
            }
            if (rows.isEmpty()) {
                return none("No therapy found for the selected dates.", "page", "1", "data", rows);
            }
            return page(rows, r, 10);
        });

        b.on("android_app/therapist_dashboard_THERAPY_REPORT.php", r -> {
            int all = 0, between = 0, today = 0;
            for (Map<String, String> inv : mine(st, r)) {
                int minutes = num(inv.get("duration"));
                all += minutes;
                between += Backend.inRange(inv.get("date"), r) ? minutes : 0;
                today += Backend.today().equals(inv.get("date")) ? minutes : 0;
            }
            return ok("", "total_therapist_hours", hours(all), "between_total_therapist_hours", hours(between),
                    "today_total_therapist_hours", hours(today));
        });

        // polled by the therapist's services without headers: the identity comes as form fields
        b.open("android_app/therapist_dashboard_NOTIFICATION.php", r -> {
            Map<String, String> s = st.first("sessions", "token", r.p("wautho_token"), "id", r.p("w_auto_id"),
                    "user_id", r.p("w_user_id"), "role", r.p("w_roll_type"));
            Map<String, String> me = s == null || !"3".equals(s.get("role")) ? null : st.get("users", s.get("user_id"));
            if (me == null || !r.p("w_therapist_id").equals(me.get("id")) || !r.p("selected_spa_ID").equals(me.get("spa_id"))) {
                return obj("status_W", "false", "session_W", "false", "message_W", "Current Session Expire, Log out.",
                        "invoice_auto_id", "null", "is_setting_pop", "null");
            }
            String pop = st.get("spas", me.get("spa_id")).get("notification");
            Map<String, String> waiting = null;
            for (Map<String, String> inv : st.where("invoices", "spa_id", me.get("spa_id"), "therapist_id", me.get("id"), "status", "BUSY")) {
                if (!"YES".equals(inv.get("notified"))) {
                    inv.put("notified", "YES");
                    inv.put("answered", "NO");
                    return ok("New Therapy Assign For You.", "invoice_auto_id", inv.get("id"), "is_setting_pop", pop);
                }
                waiting = "YES".equals(inv.get("answered")) ? waiting : inv;
            }
            // a therapy told of before but not yet answered comes again, with status false
            return obj("status_W", "false", "message_W", waiting == null ? "No new therapy." : "Therapy waiting for your answer.",
                    "invoice_auto_id", waiting == null ? "null" : waiting.get("id"), "is_setting_pop", pop);
        });

        b.on("android_app/therapist_dashboard_NOTIFICATION_DETAILS.php", r -> {
            Map<String, String> inv = assigned(st, r);
            Map<String, Object> out = therapy(st, inv);
            out.put("invoice_button_status", "YES".equals(inv.get("answered")) ? "ACCEPTED" : "ACCEPT");
            return out;
        });

        b.on("android_app/therapist_therapy_BUTTON.php", r -> {
            Map<String, String> inv = assigned(st, r);
            if ("YES".equals(inv.get("answered"))) {
                return fail("You have already accepted this therapy.");
            }
            if (!"BUSY".equals(inv.get("status"))) {
                return fail("This therapy is no longer running.");
            }
            inv.put("answered", "YES");
            return ok("Therapy accepted.");
        });

        b.on("android_app/guest_dashboard_PACKAGE_LIST.php", r -> {
            Map<String, String> guest = guest(st, r, r.p("w_guest_id"));
            List<Map<String, String>> sold = st.where("memberships", "guest_id", guest.get("id"), "spa_id", r.spa().get("id"));
            sold.removeIf(m -> "CANCEL".equals(m.get("status")));
            // the active packages first, the newest first
            sold.sort(Comparator.comparing((Map<String, String> m) -> !"ACTIVE".equals(m.get("status")))
                    .thenComparing(m -> -Integer.parseInt(m.get("id"))));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, String> m : sold) {
                Map<String, String> p = st.get("packages", m.get("package_id"));
                rows.add(obj("w_package_name", p == null ? "" : p.get("name"), "w_package_id", m.get("id"),
                        "w_package_therapy_no", m.get("total_therapy"), "w_package_rate", m.get("rate"),
                        "w_package_therapy_duration", p == null ? "" : p.get("duration")));
            }
            return rows.isEmpty() ? none("No package bought yet.", "data", rows) : ok("", "data", rows);
        });

        b.on("android_app/manager_MEMBER_PAYMENT_LIST.php", r -> {
            Map<String, String> guest = guest(st, r, r.p("w_member_id"));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, String> d : st.where("dues", "member_id", guest.get("id"), "spa_id", r.spa().get("id"))) {
                Map<String, String> m = st.get("memberships", d.get("membership_id"));
                Map<String, String> p = m == null ? null : st.get("packages", m.get("package_id"));
                int mode = num(d.get("mode"));
                rows.add(obj("w_due_date", shown(d.get("date")), "w_due_mode", mode >= 1 && mode <= 4 ? PAY_MODES[mode] : "null", "w_due_info", d.get("info"),
                        "w_due_amt", d.get("amount"), "w_due_pack", p == null ? "null" : p.get("name")));
            }
            return rows.isEmpty() ? none("No payment yet.", "data", rows) : ok("", "data", rows);
        });

        b.on("android_app/owner_GUEST_INFO.php", r -> {
            Map<String, String> g = guest(st, r, r.p("w_guest_id"));
            Map<String, String> spa = st.get("spas", g.get("spa_id"));
            return ok("", "w_guest_id", g.get("id"), "w_guest_name", g.get("name"),
                    "w_guest_state", orNull(AuthApi.name(st, "states", g.get("state"))),
                    "w_guest_city", orNull(AuthApi.name(st, "cities", g.get("city"))), "w_guest_pic", orNull(g.get("pic")),
                    "w_phone_no", orNull(g.get("phone")), "w_join_date", orNull(shown(g.get("join_date"))),
                    "w_spa_id", spa.get("id"), "w_spa_name", spa.get("name"),
                    "w_guest_username", g.get("username"), "w_guest_passcode", g.get("password"));
        });

        b.on("android_app/owner_GUEST_UPDATE.php", r -> {
            Map<String, String> g = guest(st, r, r.p("w_guest_id"));
            Map<String, String> taken = st.first("users", "username", r.p("w_user_name"));
            if (r.p("w_guest_name").length() < 3 || !r.p("w_guest_contact_no").matches("\\d{10}")) {
                return fail("Provide correct name and 10 digit contact number.");
            }
            if (r.p("w_user_name").length() < 3 || taken != null && taken != g) {
                return fail("Username is not available, choose another.");
            }
            if (r.p("w_password").length() < 6) {
                return fail("Password must be 6 or more characters long.");
            }
            g.put("name", r.p("w_guest_name"));
            g.put("phone", r.p("w_guest_contact_no"));
            g.put("username", r.p("w_user_name"));
            g.put("password", r.p("w_password"));
            // the form sends no code when the state or city was not picked again
            if (!r.p("w_guest_state").isEmpty()) {
                g.put("state", r.p("w_guest_state"));
                g.put("city", r.p("w_guest_city"));
            }
            if (r.files.containsKey("w_profile_pic")) {
                g.put("pic", "guest_" + g.get("id") + "_" + r.files.get("w_profile_pic"));
            }
            return ok("Profile updated successfully.");
        });
    }

    /** The therapies of w_therapist_id at the spa, newest first: the therapist's own, or any of the spa's for its owner or manager. */
    private static List<Map<String, String>> mine(Store st, Backend.Req r) {
        Map<String, String> spa = r.spa();
        Map<String, String> t = st.get("users", r.p("w_therapist_id"));
        if (t == null || !"3".equals(t.get("role")) || !spa.get("id").equals(t.get("spa_id"))
                || "3".equals(r.role()) && t != r.user || "4".equals(r.role())) {
            throw new Backend.Refused("Therapist not found.");
        }
        List<Map<String, String>> rows = st.where("invoices", "spa_id", spa.get("id"), "therapist_id", t.get("id"));
        rows.removeIf(inv -> "CANCEL".equals(inv.get("status")));
        rows.sort(Comparator.comparing((Map<String, String> inv) -> inv.get("date") + " " + inv.get("start_time")).reversed());
        return rows;
    }

    /** The invoice_auto_id therapy, if it is assigned to the calling therapist at the spa. */
    private static Map<String, String> assigned(Store st, Backend.Req r) {
        Map<String, String> inv = st.get("invoices", r.p("invoice_auto_id"));
        if (inv == null || !r.user.get("id").equals(r.p("w_therapist_id")) || !r.user.get("id").equals(inv.get("therapist_id"))
                || !r.spa().get("id").equals(inv.get("spa_id"))) {
            throw new Backend.Refused("Therapy not found.");
        }
        return inv;
    }

    /** A member the caller may see: the member themself, or one of the spa's for its owner or manager. */
    private static Map<String, String> guest(Store st, Backend.Req r, String id) {
        Map<String, String> g = st.get("users", id);
        if (g == null || !"4".equals(g.get("role")) || !r.spa().get("id").equals(g.get("spa_id"))
                || "4".equals(r.role()) && g != r.user || "3".equals(r.role())) {
            throw new Backend.Refused("Member not found.");
        }
        return g;
    }

    private static Map<String, Object> therapy(Store st, Map<String, String> inv) {
        Map<String, String> therapist = st.get("users", inv.get("therapist_id"));
        Map<String, String> room = st.get("rooms", inv.get("room_id"));
        Map<String, String> therapy = st.get("therapies", inv.get("therapy_id"));
        Map<String, String> m = st.get("memberships", inv.get("membership_id"));
        int due = num(inv.get("rate")) - num(inv.get("cash")) - num(inv.get("cc"));
        return obj("invoice_auto_id", inv.get("id"), "invoice_id", inv.get("number"), "invoice_date", shown(inv.get("date")),
                "invoice_guest", inv.get("guest_name"), "invoice_guest_id", inv.get("guest_id"), "invoice_phone", inv.get("phone"),
                "invoice_therapist", therapist == null ? "null" : therapist.get("name"),
                "invoice_room", room == null ? "null" : room.get("name"), "invoice_therapy", therapy == null ? "null" : therapy.get("name"),
                "invoice_duration", inv.get("duration"), "invoice_status", inv.get("status"),
                "invoice_start_time", orNull(inv.get("start_time")), "invoice_end_time", orNull(inv.get("end_time")),
                "invoice_membership_no", m == null ? "null" : m.get("number"), "invoice_cash", num(inv.get("cash")),
                "invoice_cc", num(inv.get("cc")), "invoice_due", m != null || "YES".equals(inv.get("complimentary")) ? 0 : Math.max(0, due));
    }

    private static int num(String v) {
        try {
            return (int) Math.round(Double.parseDouble(v));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String hours(int minutes) {
        return String.format("%d:%02d", minutes / 60, minutes % 60);
    }

    private static String orNull(String v) {
        return v == null || v.isEmpty() ? "null" : v;
    }
}
