/*
 * Backend stand-in: membership and therapy sales, guests, invoices, due amounts.
 */
package walloon.backend;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static walloon.backend.Backend.fail;
import static walloon.backend.Backend.none;
import static walloon.backend.Backend.obj;
import static walloon.backend.Backend.ok;
import static walloon.backend.Backend.page;
import static walloon.backend.Backend.shown;

final class SalesApi {
    private static final List<String> MODES = List.of("", "Cash", "Card", "Cheque", "Online");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("hh:mm a", Locale.US);

    private SalesApi() {
    }

    static void register(Backend b) {
        Store st = b.store;

        // ---- membership sales ----

        b.on("android_app/manager_PS_PACKAGE_LIST.php", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, String> p : st.where("packages", "spa_id", r.spa().get("id"), "status", "ACTIVE")) {
                rows.add(obj("w_package_name", p.get("name"), "w_package_id", p.get("id"), "w_package_therapy_no", p.get("total_therapy"),
                        "w_package_rate", p.get("rate"), "w_package_therapy_duration", p.get("duration")));
            }
            return rows.isEmpty() ? none("No membership package available.", "data", rows) : ok("", "data", rows);
        });

        b.on("android_app/manager_PS_PACKAGE_DETAILS.php", r -> {
            Map<String, String> p = row(st, "packages", r.p("w_package_id"), r);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, String> c : st.where("package_countries", "package_id", p.get("id"))) {
                rows.add(obj("w_package_country", AuthApi.name(st, "countries", c.get("country")), "w_package_therapy", c.get("therapies")));
            }
            return ok("", "data", rows);
        });

        b.on("android_app/manager_PS_SUBMIT.php", r -> {
            Map<String, String> spa = r.spa();
            Map<String, String> p = st.get("packages", r.p("w_package_id"));
            LocalDate date = Backend.date(r.p("w_date"));
            if (p == null || !spa.get("id").equals(p.get("spa_id")) || !"ACTIVE".equals(p.get("status"))) {
                return fail("Select a membership package.");
            }
            if (date == null) {
                return fail("Provide the sale date.");
            }
            int cash = amount(r.p("w_pay_cash")), cc = amount(r.p("w_pay_cc")), due = amount(r.p("w_pay_due"));
            if (cash + cc + due != amount(p.get("rate"))) {
                return fail("Cash, other and due must add up to the package rate " + p.get("rate") + ".");
            }
            boolean isNew = "YES".equals(r.p("is_walloon_new_member"));
            Map<String, String> guest = isNew ? null : row(st, "users", r.p("w_guest_id"), r);
            String username = r.p("w_customer_invoice_username");
            Map<String, String> taken = st.first("users", "username", username);
            if (username.isEmpty() || r.p("w_customer_invoice_password").length() < 6) {
                return fail("Provide a username and a password of 6 or more characters for the member's login.");
            }
            if (taken != null && taken != guest) {
                return fail("Username " + username + " is already taken.");
            }
            if (isNew) {
                if (r.p("w_customer_invoice_name").length() < 3 || r.p("w_customer_invoice_mobile").length() != 10) {
                    return fail("Provide the customer's name and a 10 digit mobile number.");
                }
                guest = st.insert("users", "role", "4", "name", r.p("w_customer_invoice_name"), "phone", r.p("w_customer_invoice_mobile"),
                        "spa_id", spa.get("id"), "join_date", date.toString());
            } else if (!"4".equals(guest.get("role"))) {
                return fail("Customer not found.");
            }
            guest.put("username", username);
            guest.put("password", r.p("w_customer_invoice_password"));
            guest.put("is_member", "YES");
            Map<String, String> m = st.insert("memberships", "spa_id", spa.get("id"), "guest_id", guest.get("id"), "package_id", p.get("id"),
                    "date", date.toString(), "expire_date", date.plusYears(1).toString(), "rate", p.get("rate"), "cash", "" + cash,
                    "cc", "" + cc, "due", "" + due, "pay_mode", cc > 0 ? r.p("w_pay_mode") : "0", "status", "ACTIVE",
                    "total_therapy", p.get("total_therapy"));
            m.put("number", "M" + m.get("id"));
            AuthApi.notifySpa(st, spa.get("id"), "MEMBERSHIP", "New Membership",
                    guest.get("name") + " bought " + p.get("name") + " (" + m.get("number") + ").");
            return ok("Membership " + m.get("number") + " sold to " + guest.get("name") + ".");
        });

        b.on("android_app/owner_dashboard_MEMBERSHIP.php", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, String> m : reversed(st.where("memberships", "spa_id", r.spa().get("id")))) {
                if (Backend.inRange(m.get("date"), r)) {
                    rows.add(membershipRow(st, m));
                }
            }
            return rows.isEmpty() ? none("No membership sold in these dates.", "page", "1", "data", rows) : page(rows, r, 10);
        });

        b.on("android_app/owner_dashboard_MEMBERSHIP_SEARCH.php", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            String key = r.p("search_keyword").toLowerCase(Locale.ROOT);
            for (Map<String, String> m : reversed(st.where("memberships", "spa_id", r.spa().get("id")))) {
                Map<String, String> g = st.get("users", m.get("guest_id"));
                if (!key.isEmpty() && (g.get("name").toLowerCase(Locale.ROOT).contains(key) || s(g.get("phone")).contains(key)
                        || m.get("number").toLowerCase(Locale.ROOT).contains(key))) {
                    rows.add(membershipRow(st, m));
                }
            }
            return rows.isEmpty() ? none("No membership found for " + r.p("search_keyword") + ".", "page", "1", "data", rows)
                    : ok("", "page", "1", "data", rows);
        });

        b.on("android_app/owner_dashboard_MEMBERSHIP_DETAILS.php", r -> {
            Map<String, String> m = row(st, "memberships", r.p("membership_package_ID"), r);
            Map<String, String> g = st.get("users", m.get("guest_id"));
            if ("4".equals(r.role()) && !g.get("id").equals(r.user.get("id"))) {
                return fail("Membership not found.");
            }
            Map<String, String> p = st.get("packages", m.get("package_id"));
            Map<String, String> spa = st.get("spas", m.get("spa_id"));
            List<Map<String, String>> used = used(st, m);
            List<Map<String, Object>> countries = new ArrayList<>();
            for (Map<String, String> c : st.where("package_countries", "package_id", p.get("id"))) {
                int usedHere = (int) used.stream().filter(i -> c.get("country").equals(i.get("country"))).count();
                countries.add(obj("therapist_country", AuthApi.name(st, "countries", c.get("country")),
                        "remaing_therapy_country_wise", amount(c.get("therapies")) - usedHere));
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, String> i : used) {
                rows.add(obj("membership_invoice_no", i.get("number"), "membership_invoice_date", shown(i.get("date")),
                        "membership_guest_name", i.get("guest_name"), "membership_therapist_name", name(st, i.get("therapist_id")),
                        "membership_therapy_name", therapyName(st, i), "membership_duration", i.get("duration"),
                        "membership_room", roomName(st, i), "membership_therapist_country", AuthApi.name(st, "countries", i.get("country"))));
            }
            boolean cheque = "2".equals(m.get("pay_mode"));
            return ok("", "member_customer_name", g.get("name"), "member_customer_img", g.get("pic") == null ? "null" : g.get("pic"),
                    "member_contact_no", g.get("phone"), "membership_package_name", p.get("name"),
                    "membership_issue_date", shown(m.get("date")), "membership_total_therapy_count", m.get("total_therapy"),
                    "membership_used_therapy_count", used.size(), "universal_MEMBERSHIP_ID", m.get("number"),
                    "membership_expire_date", shown(m.get("expire_date")), "membership_pay_cash", m.get("cash"),
                    "membership_pay_cc", cheque ? "0" : m.get("cc"), "membership_pay_cheque", cheque ? m.get("cc") : "0",
                    "membership_due_amt", dueLeft(st, m), "spa_name", spa.get("name"), "spa_mobile", spa.get("contact"),
                    "mem_exp_date", shown(m.get("expire_date")), "per_day_use_limit", "null", "country_data", countries,
                    "data", rows, "only_use_spa_data", List.of(obj("name", spa.get("name"), "address", spa.get("address"),
                            "spa_id", spa.get("id"), "rad_check", "YES")));
        });

        b.on("android_app/manager_MEMBERSHIP_CANCEL.php", r -> {
            Map<String, String> m = cancellable(st, r);
            Map<String, String> g = st.get("users", m.get("guest_id"));
            return ok("Cancel membership " + m.get("number") + " of " + g.get("name") + "? " + used(st, m).size() + " of "
                    + m.get("total_therapy") + " therapies are used.");
        });

        b.on("android_app/manager_MEMBERSHIP_CANCEL_SUBMIT.php", r -> {
            Map<String, String> m = cancellable(st, r);
            m.put("status", "CANCEL");
            Map<String, String> g = st.get("users", m.get("guest_id"));
            if (st.where("memberships", "guest_id", g.get("id")).stream().noneMatch(x -> "ACTIVE".equals(status(st, x)))) {
                g.put("is_member", "NO");
            }
            AuthApi.notifySpa(st, m.get("spa_id"), "MEMBERSHIP", "Membership Cancelled",
                    "Membership " + m.get("number") + " of " + g.get("name") + " was cancelled.");
            return ok("Membership " + m.get("number") + " cancelled.");
        });

        b.on("android_app/manager_MEMBER_LIST.php", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, String> g : reversed(st.where("users", "role", "4", "spa_id", r.spa().get("id"), "is_member", "YES"))) {
                List<Map<String, String>> ms = st.where("memberships", "guest_id", g.get("id"));
                if (ms.isEmpty()) {
                    continue;
                }
                Map<String, String> latest = ms.get(ms.size() - 1);
                int remain = 0;
                for (Map<String, String> m : ms) {
                    remain += "ACTIVE".equals(status(st, m)) ? amount(m.get("total_therapy")) - used(st, m).size() : 0;
                }
                rows.add(obj("w_member_id", g.get("id"), "w_member_name", g.get("name"), "w_member_username", g.get("username"),
                        "w_member_phone", g.get("phone"), "w_member_issue_date", shown(latest.get("date")), "w_member_total_package", ms.size(),
                        "w_member_remaining_therapy", remain, "w_member_latest_package", latest.get("id")));
            }
            return rows.isEmpty() ? none("No member available.", "page", "1", "data", rows) : page(rows, r, 10);
        });

        // ---- therapy sales ----

        b.on("android_app/manager_ST_THERAPIST_LIST.php", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, String> t : st.where("users", "role", "3", "spa_id", r.spa().get("id"), "status", "ACT")) {
                rows.add(obj("w_therapist_id", t.get("id"), "w_therapist_name", t.get("name"), "w_country_code", t.get("country")));
            }
            return rows.isEmpty() ? none("No therapist available.", "data", rows) : ok("", "data", rows);
        });

        b.on("android_app/manager_ST_ROOM_LIST.php", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, String> room : st.where("rooms", "spa_id", r.spa().get("id"), "status", "ACTIVE")) {
                rows.add(obj("w_room_id", room.get("id"), "w_room_name", room.get("name")));
            }
            return rows.isEmpty() ? none("No room available.", "data", rows) : ok("", "data", rows);
        });

        b.on("android_app/manager_ST_THERAPY_LIST.php", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, String> t : st.where("therapies", "spa_id", r.spa().get("id"), "status", "ACTIVE")) {
                if (!st.where("therapy_rates", "therapy_id", t.get("id"), "country", r.p("w_country_code")).isEmpty()) {
                    rows.add(obj("w_therapy_id", t.get("id"), "w_therapy_name", t.get("name")));
                }
            }
            return rows.isEmpty() ? none("No therapy priced for this therapist's country.", "data", rows) : ok("", "data", rows);
        });

        b.on("android_app/manager_ST_DURATION_LIST.php", r -> {
            row(st, "therapies", r.p("w_therapy_id"), r);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, String> rate : st.where("therapy_rates", "therapy_id", r.p("w_therapy_id"), "country", r.p("w_country_code"))) {
                rows.add(obj("w_duration", rate.get("duration"), "w_duration_value", rate.get("duration"), "w_duration_rate", rate.get("rate")));
            }
            return rows.isEmpty() ? none("No duration available.", "data", rows) : ok("", "data", rows);
        });

        b.on("android_app/manager_ST_RATE_LIST.php", r -> {
            row(st, "therapies", r.p("w_therapy_id"), r);
            Map<String, String> rate = st.first("therapy_rates", "therapy_id", r.p("w_therapy_id"), "country", r.p("w_country_code"),
                    "duration", r.p("w_duration"));
            return rate == null ? fail("No rate for this therapy and duration.") : ok("", "w_rate", rate.get("rate"));
        });

        b.on("android_app/manager_ST_GUEST_DETAILS.php", r -> {
            Map<String, String> g = row(st, "users", r.p("w_guest_id"), r);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, String> m : st.where("memberships", "guest_id", g.get("id"))) {
                if ("ACTIVE".equals(status(st, m))) {
                    rows.add(obj("w_package_id", m.get("id"), "w_package_name", packageOf(st, m)));
                }
            }
            return rows.isEmpty() ? none("No active membership.", "membership_status", "NO", "number_of_package", "0", "data", rows)
                    : ok("", "membership_status", "YES", "number_of_package", rows.size(), "data", rows);
        });

        b.on("android_app/manager_ST_SUBMIT.php", r -> {
            Map<String, String> spa = r.spa();
            Map<String, String> g = r.p("w_invoice_customer_id").isEmpty() ? null : row(st, "users", r.p("w_invoice_customer_id"), r);
            if (g == null && (r.p("w_invoice_customer_name").length() < 3 || r.p("w_invoice_customer_mobile").length() != 10)) {
                return fail("Provide the customer's name and a 10 digit mobile number.");
            }
            Map<String, String> i = therapy(st, r, spa, g == null ? r.p("w_invoice_customer_name") : g.get("name"));
            boolean byMembership = "YES".equals(r.p("w_is_membership_pay"));
            int rate = amount(i.get("rate")), cash = amount(r.p("w_pay_cash")), cc = amount(r.p("w_pay_cc"));
            if (byMembership) {
                Map<String, String> m = row(st, "memberships", r.p("w_selected_package"), r);
                if (g == null || !m.get("guest_id").equals(g.get("id")) || !"ACTIVE".equals(status(st, m))) {
                    return fail("This membership can't be used.");
                }
                Map<String, String> c = st.first("package_countries", "package_id", m.get("package_id"), "country", i.get("country"));
                long usedHere = used(st, m).stream().filter(x -> i.get("country").equals(x.get("country"))).count();
                if (c == null || usedHere >= amount(c.get("therapies"))) {
                    return fail("This membership has no therapies of this therapist's country left.");
                }
                cash = 0;
                cc = 0;
                i.put("membership_id", m.get("id"));
            } else if (cash + cc != rate || (cc > 0 && !List.of("1", "2", "3").contains(r.p("w_pay_mode")))) {
                return fail("Cash and other must add up to the rate " + rate + ", with a payment type for other.");
            }
            if (g == null) {
                g = st.insert("users", "role", "4", "name", r.p("w_invoice_customer_name"), "phone", r.p("w_invoice_customer_mobile"),
                        "spa_id", spa.get("id"), "join_date", Backend.today(), "is_member", "NO");
            }
            String other = r.p("taken_other_guest");
            String taker = "1".equals(r.p("w_is_self_taken")) || other.isEmpty() ? g.get("name") : other;
            i.putAll(Store.row("guest_id", g.get("id"), "guest_name", taker,
                    "phone", g.get("phone"), "cash", "" + cash, "cc", "" + cc, "pay_mode", byMembership ? "" : r.p("w_pay_mode"),
                    "complimentary", "NO", "taken_other_guest", other));
            return saved(st, i);
        });

        b.on("android_app/manager_ST_COMPLY_SUBMIT.php", r -> {
            Map<String, String> spa = r.spa();
            if (r.p("w_invoice_guest_name").length() < 3) {
                return fail("Provide the guest's name.");
            }
            Map<String, String> i = therapy(st, r, spa, r.p("w_invoice_guest_name"));
            i.putAll(Store.row("guest_id", "", "guest_name", r.p("w_invoice_guest_name"), "phone", "", "rate", "0", "cash", "0", "cc", "0",
                    "pay_mode", "", "complimentary", "YES"));
            return saved(st, i);
        });

        b.on("android_app/owner_dashboard_THERAPY.php", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, String> i : reversed(st.where("invoices", "spa_id", r.spa().get("id")))) {
                if (Backend.inRange(i.get("date"), r)) {
                    rows.add(invoiceRow(st, i));
                }
            }
            return rows.isEmpty() ? none("No therapy in these dates.", "page", "1", "data", rows) : page(rows, r, 10);
        });

        b.on("android_app/owner_dashboard_THERAPY_SEARCH.php", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            String key = r.p("search_keyword").toLowerCase(Locale.ROOT);
            for (Map<String, String> i : reversed(st.where("invoices", "spa_id", r.spa().get("id")))) {
                if (!key.isEmpty() && (i.get("guest_name").toLowerCase(Locale.ROOT).contains(key) || s(i.get("phone")).contains(key)
                        || i.get("number").toLowerCase(Locale.ROOT).contains(key))) {
                    rows.add(invoiceRow(st, i));
                }
            }
            return rows.isEmpty() ? none("No therapy found for " + r.p("search_keyword") + ".", "page", "1", "data", rows)
                    : ok("", "page", "1", "data", rows);
        });

        b.on("android_app/manager_INVOICE_UPDATE.php", r -> {
            Map<String, String> i = busy(st, r);
            boolean cancel = "2".equals(r.p("w_invoice_action"));
            if (!cancel && !"1".equals(r.p("w_invoice_action"))) {
                return fail("Unknown action.");
            }
            i.put("status", cancel ? "CANCEL" : "DONE");
            i.put("end_time", LocalTime.now().format(TIME));
            track(st, i.get("membership_id"));
            if (cancel) {
                AuthApi.notifySpa(st, i.get("spa_id"), "THERAPY", "Therapy Cancelled",
                        "Therapy " + i.get("number") + " of " + i.get("guest_name") + " was cancelled.");
            }
            return ok("Therapy " + i.get("number") + (cancel ? " cancelled." : " timed out."));
        });

        b.on("android_app/manager_INVOICE_ROOM_UPDATE.php", r -> {
            Map<String, String> i = busy(st, r);
            Map<String, String> room = row(st, "rooms", r.p("w_invoice_room"), r);
            i.put("room_id", room.get("id"));
            return ok("Room changed to " + room.get("name") + ".");
        });

        b.on("android_app/manager_INVOICE_THERAPIST_UPDATE.php", r -> {
            Map<String, String> i = busy(st, r);
            Map<String, String> t = row(st, "users", r.p("w_invoice_therapist"), r);
            if (!"3".equals(t.get("role")) || !t.get("country").equals(i.get("country"))) {
                return fail("Choose a therapist of the therapy's country.");
            }
            i.put("therapist_id", t.get("id"));
            i.put("notified", "NO");
            return ok("Therapist changed to " + t.get("name") + ".");
        });

        // ---- guests ----

        b.on("android_app/manager_GUEST_LIST.php", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, String> g : reversed(st.where("users", "role", "4", "spa_id", r.spa().get("id")))) {
                rows.add(obj("w_guest_id", g.get("id"), "w_guest_name", g.get("name"), "w_guest_phone", g.get("phone"),
                        "w_guest_date", shown(g.get("join_date")), "w_guest_username", g.get("username")));
            }
            return rows.isEmpty() ? none("No customer available.", "page", "1", "data", rows) : page(rows, r, 10);
        });

        Backend.Handler search = r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            String key = r.p("w_guest_name").toLowerCase(Locale.ROOT);
            for (Map<String, String> g : st.where("users", "role", "4", "spa_id", r.spa().get("id"))) {
                boolean member = "YES".equals(g.get("is_member"));
                if (!key.isEmpty() && (g.get("name").toLowerCase(Locale.ROOT).contains(key) || s(g.get("phone")).contains(key))
                        && (member || !"2".equals(r.p("w_look_for")))) {
                    List<Map<String, String>> ms = st.where("memberships", "guest_id", g.get("id"));
                    rows.add(obj("w_guest_id", g.get("id"), "w_guest_name", g.get("name"), "w_guest_phone", g.get("phone"),
                            "w_guest_username", g.get("username"), "w_guest_password", g.get("password"), "w_guest_master_id", g.get("id"),
                            "w_guest_membership_no", ms.isEmpty() ? "" : ms.get(ms.size() - 1).get("number"),
                            "w_is_guest_member", member ? "1" : "0", "w_guest_sms_status", "ON"));
                }
            }
            return rows.isEmpty() ? none("No customer found.", "data", rows) : ok("", "data", rows);
        };
        b.on("android_app/manager_GUEST_SEARCH.php", search);
        b.on("android_app/manager_GUEST_SEARCH_IN_THERAPY.php", search);

        b.on("android_app/manager_GUEST_DETAILS.php", r -> {
            Map<String, String> g = row(st, "users", r.p("w_guest_id"), r);
            List<Map<String, Object>> rows = new ArrayList<>();
            int minutes = 0;
            for (Map<String, String> i : reversed(st.where("invoices", "guest_id", g.get("id")))) {
                rows.add(invoiceRow(st, i));
                minutes += "CANCEL".equals(i.get("status")) ? 0 : amount(i.get("duration"));
            }
            List<Map<String, String>> ms = st.where("memberships", "guest_id", g.get("id"));
            Map<String, Object> out = page(rows, r, 10);
            out.putAll(obj("w_guest_id", g.get("id"), "w_guest_name", g.get("name"), "w_guest_phone", g.get("phone"),
                    "w_guest_date", shown(g.get("join_date")), "w_guest_username", g.get("username"),
                    "w_is_member", "YES".equals(g.get("is_member")) ? "YES" : "NO",
                    "w_membership_id", ms.isEmpty() ? "null" : ms.get(ms.size() - 1).get("id"), "w_invoice_duration", minutes));
            if (rows.isEmpty()) {
                out.putAll(obj("status_W", "false", "message_W", "No therapy taken yet."));
            }
            return out;
        });

        // ---- invoices ----

        b.on("invoice_android/walloon_MEMBERSHIP_INVOICE.php", r -> {
            Map<String, String> m = row(st, "memberships", r.p("id"), r);
            Map<String, String> g = st.get("users", m.get("guest_id"));
            Map<String, String> spa = st.get("spas", m.get("spa_id"));
            return new Backend.Pdf(Backend.pdf(spa.get("name") + " - membership invoice " + m.get("number"), List.of(
                    new String[] {"Date", "Member", "Mobile", "Package", "Therapies", "Rate", "Cash", "Other", "Due"},
                    new String[] {shown(m.get("date")), g.get("name"), g.get("phone"), st.get("packages", m.get("package_id")).get("name"),
                            m.get("total_therapy"), m.get("rate"), m.get("cash"), m.get("cc"), m.get("due")})));
        });

        b.on("invoice_android/walloon_THERAPY_INVOICE.php", r -> {
            Map<String, String> i = row(st, "invoices", r.p("id"), r);
            Map<String, String> spa = st.get("spas", i.get("spa_id"));
            return new Backend.Pdf(Backend.pdf(spa.get("name") + " - therapy invoice " + i.get("number"), List.of(
                    new String[] {"Date", "Guest", "Therapist", "Therapy", "Minutes", "Rate", "Cash", "Other"},
                    new String[] {shown(i.get("date")), i.get("guest_name"), name(st, i.get("therapist_id")), therapyName(st, i),
                            i.get("duration"), i.get("rate"), i.get("cash"), i.get("cc")})));
        });

        // ---- due amounts ----

        b.on("android_app/manager_MEMBER_DUE_FORM.php", r -> {
            Map<String, String> g = row(st, "users", r.p("w_member_id"), r);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, String> m : st.where("memberships", "guest_id", g.get("id"))) {
                if (!"CANCEL".equals(m.get("status")) && dueLeft(st, m) > 0) {
                    rows.add(obj("w_member_pack_due_amount", dueLeft(st, m), "w_member_pack_id", m.get("id"),
                            "w_member_pack_name", packageOf(st, m)));
                }
            }
            Object[] kv = {"w_member_id", g.get("id"), "w_member_spa_id", g.get("spa_id"), "data", rows};
            return rows.isEmpty() ? none("No due amount for this member.", kv) : ok("", kv);
        });

        b.on("android_app/manager_MEMBER_DUE_SUBMIT.php", r -> {
            Map<String, String> m = row(st, "memberships", r.p("w_member_pack_id"), r);
            int amount = amount(r.p("w_member_pay_amount"));
            LocalDate date = Backend.date(r.p("w_member_pay_date"));
            if (!m.get("guest_id").equals(r.p("w_member_id")) || "CANCEL".equals(m.get("status"))) {
                return fail("Select a package of this member.");
            }
            if (amount <= 0 || amount > dueLeft(st, m)) {
                return fail("Amount must be between 1 and the due amount " + dueLeft(st, m) + ".");
            }
            if (!List.of("1", "2", "3", "4").contains(r.p("w_member_pay_mode")) || date == null) {
                return fail("Provide the payment mode and date.");
            }
            st.insert("dues", "spa_id", m.get("spa_id"), "member_id", m.get("guest_id"), "membership_id", m.get("id"), "amount", "" + amount,
                    "mode", r.p("w_member_pay_mode"), "date", date.toString(), "info", r.p("w_member_pay_info"));
            return ok("Due amount " + amount + " received, " + dueLeft(st, m) + " left.");
        });

        b.on("android_app/owner_MEMBER_PAYMENT_LIST.php", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, String> d : reversed(st.where("dues", "spa_id", r.spa().get("id")))) {
                if (Backend.inRange(d.get("date"), r)) {
                    Map<String, String> g = st.get("users", d.get("member_id"));
                    Map<String, String> m = st.get("memberships", d.get("membership_id"));
                    rows.add(obj("w_due_date", shown(d.get("date")), "w_due_mode", MODES.get(amount(d.get("mode"))),
                            "w_due_info", d.get("info"), "w_due_amt", d.get("amount"), "w_due_pack", packageOf(st, m),
                            "w_due_pay_id", d.get("id"), "w_due_guest", g.get("name"), "w_due_phone", g.get("phone")));
                }
            }
            return rows.isEmpty() ? none("No due payment in these dates.", "page", "1", "data", rows) : page(rows, r, 10);
        });

        b.on("android_app/owner_MEMBER_DUE_DELETE.php", r -> {
            Map<String, String> d = row(st, "dues", r.p("w_due_pay_id"), r);
            st.delete("dues", d);
            return ok("Due payment of " + d.get("amount") + " deleted.");
        });
    }

    /** A row of a table that belongs to the request's spa (and to a spa the caller may act on). */
    private static Map<String, String> row(Store st, String table, String id, Backend.Req r) {
        Map<String, String> row = st.get(table, id);
        if (row == null || !r.spa().get("id").equals(row.get("spa_id"))) {
            throw new Backend.Refused("Not found.");
        }
        return row;
    }

    /** A new therapy invoice from the room, date, therapist, therapy and duration fields, priced from the therapy's rates. */
    private static Map<String, String> therapy(Store st, Backend.Req r, Map<String, String> spa, String guest) {
        Map<String, String> room = row(st, "rooms", r.p("w_invoice_room"), r);
        Map<String, String> t = row(st, "users", r.p("w_invoice_therapist_id"), r);
        Map<String, String> therapy = row(st, "therapies", r.p("w_invoice_therapy"), r);
        LocalDate date = Backend.date(r.p("w_invoice_date"));
        Map<String, String> rate = st.first("therapy_rates", "therapy_id", therapy.get("id"), "country", t.get("country"),
                "duration", r.p("w_invoice_therapy_duration"));
        if (date == null || !"3".equals(t.get("role")) || rate == null) {
            throw new Backend.Refused("Select the date, a therapist and a therapy with its duration.");
        }
        LocalTime start = LocalTime.now();
        return Store.row("spa_id", spa.get("id"), "date", date.toString(), "room_id", room.get("id"), "therapist_id", t.get("id"),
                "therapy_id", therapy.get("id"), "country", t.get("country"), "duration", rate.get("duration"), "rate", rate.get("rate"),
                "membership_id", "", "status", "BUSY", "start_time", start.format(TIME),
                "end_time", start.plusMinutes(amount(rate.get("duration"))).format(TIME), "notified", "NO", "answered", "NO");
    }

    private static Map<String, Object> saved(Store st, Map<String, String> fields) {
        Map<String, String> i = st.insert("invoices", fields);
        i.put("number", "T" + i.get("id"));
        track(st, i.get("membership_id"));
        AuthApi.notifySpa(st, i.get("spa_id"), "THERAPY", "New Therapy", i.get("guest_name") + " takes " + therapyName(st, i)
                + " with " + name(st, i.get("therapist_id")) + " (" + i.get("number") + ").");
        return ok("Therapy " + i.get("number") + " recorded for " + i.get("guest_name") + ".", "w_invoice_auto_id", i.get("id"));
    }

    private static Map<String, String> busy(Store st, Backend.Req r) {
        Map<String, String> i = row(st, "invoices", r.p("w_invoice_id"), r);
        if (!"BUSY".equals(i.get("status"))) {
            throw new Backend.Refused("This therapy is already " + ("CANCEL".equals(i.get("status")) ? "cancelled." : "over."));
        }
        return i;
    }

    private static Map<String, String> cancellable(Store st, Backend.Req r) {
        Map<String, String> m = row(st, "memberships", r.p("w_membership_master_id"), r);
        if (!"ACTIVE".equals(status(st, m))) {
            throw new Backend.Refused("Membership " + m.get("number") + " is " + status(st, m) + ".");
        }
        return m;
    }

    private static Map<String, Object> invoiceRow(Store st, Map<String, String> i) {
        Map<String, String> m = st.get("memberships", i.get("membership_id"));
        String yes = "BUSY".equals(i.get("status")) ? "YES" : "NO";
        return obj("invoice_id", i.get("number"), "invoice_guest", i.get("guest_name"), "invoice_phone", i.get("phone"),
                "invoice_therapist", name(st, i.get("therapist_id")), "invoice_therapy", therapyName(st, i),
                "invoice_duration", i.get("duration"), "invoice_status", i.get("status"), "invoice_start_time", i.get("start_time"),
                "invoice_end_time", i.get("end_time"), "invoice_membership_no", m == null ? "null" : m.get("number"),
                "invoice_cash", i.get("cash"), "invoice_cc", i.get("cc"), "invoice_due", "0", "invoice_auto_id", i.get("id"),
                "invoice_guest_id", i.get("guest_id"), "invoice_room", roomName(st, i), "invoice_rate", i.get("rate"),
                "invoice_date", shown(i.get("date")), "invoice_can_time", yes, "invoice_can_change", yes, "invoice_can_cancel", yes,
                "display_membership_number", m == null ? "null" : m.get("number"),
                "remain_therapy_no", m == null ? "null" : amount(m.get("total_therapy")) - used(st, m).size(),
                "invoice_actual_spa_name", st.get("spas", i.get("spa_id")).get("name"));
    }

    private static Map<String, Object> membershipRow(Store st, Map<String, String> m) {
        Map<String, String> g = st.get("users", m.get("guest_id"));
        int used = used(st, m).size();
        String status = status(st, m);
        return obj("membership_id", m.get("id"), "membership_no", m.get("number"), "membership_name", g.get("name"),
                "membership_contact", g.get("phone"), "membership_package", st.get("packages", m.get("package_id")).get("name"),
                "membership_total_therapy", m.get("total_therapy"), "membership_issue_date", shown(m.get("date")),
                "membership_status", status, "membership_cancle_status", "ACTIVE".equals(status) ? "YES" : "NO",
                "display_membership_number", m.get("number"), "membership_remain_therapy", amount(m.get("total_therapy")) - used,
                "membership_used_therapy", used, "membership_expire_date", shown(m.get("expire_date")));
    }

    /** ACTIVE, CANCEL, or OVER once all therapies are used or the membership has expired. */
    private static String status(Store st, Map<String, String> m) {
        if ("CANCEL".equals(m.get("status"))) {
            return "CANCEL";
        }
        boolean over = used(st, m).size() >= amount(m.get("total_therapy")) || LocalDate.parse(m.get("expire_date")).isBefore(LocalDate.now());
        return over ? "OVER" : "ACTIVE";
    }

    /** Keeps a membership's stored status in step with its use (OVER once all its therapies are used). */
    private static void track(Store st, String membershipId) {
        Map<String, String> m = st.get("memberships", membershipId);
        if (m != null) {
            m.put("status", status(st, m));
        }
    }

    private static List<Map<String, String>> used(Store st, Map<String, String> m) {
        List<Map<String, String>> out = new ArrayList<>();
        st.where("invoices", "membership_id", m.get("id")).stream().filter(i -> !"CANCEL".equals(i.get("status"))).forEach(out::add);
        return out;
    }

    private static int dueLeft(Store st, Map<String, String> m) {
        return amount(m.get("due")) - st.where("dues", "membership_id", m.get("id")).stream().mapToInt(d -> amount(d.get("amount"))).sum();
    }

    /** A sold membership as its lists name it: the package, then the membership number. */
    private static String packageOf(Store st, Map<String, String> m) {
        return st.get("packages", m.get("package_id")).get("name") + " (" + m.get("number") + ")";
    }

    private static String name(Store st, String userId) {
        Map<String, String> u = st.get("users", userId);
        return u == null ? "" : u.get("name");
    }

    private static String therapyName(Store st, Map<String, String> i) {
        Map<String, String> t = st.get("therapies", i.get("therapy_id"));
        return t == null ? "" : t.get("name");
    }

    private static String roomName(Store st, Map<String, String> i) {
        Map<String, String> room = st.get("rooms", i.get("room_id"));
        return room == null ? "" : room.get("name");
    }

    private static int amount(String v) {
        try {
            return Integer.parseInt(v == null ? "" : v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String s(String v) {
        return v == null ? "" : v;
    }

    private static List<Map<String, String>> reversed(List<Map<String, String>> rows) {
        List<Map<String, String>> out = new ArrayList<>(rows);
        java.util.Collections.reverse(out);
        return out;
    }
}
