/*
 * Backend stand-in: SMS, PDF reports, Walloon billing.
 * No SMS gateway: a send is recorded in sms_sent, and that record is the report. SMS credit and the Walloon
 * subscription come from billing rows, which only a test's own call writes; without them the spa is unpaid.
 */
package walloon.backend;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static walloon.backend.Backend.fail;
import static walloon.backend.Backend.none;
import static walloon.backend.Backend.obj;
import static walloon.backend.Backend.ok;
import static walloon.backend.Backend.page;
import static walloon.backend.Backend.shown;

final class SmsApi {
    private SmsApi() {
    }

    static void register(Backend b) {
        Store st = b.store;

        b.on("android_app/owner_SMS_INFO.php", r -> {
            String spa = spa(r, "12");
            int credit = credit(st, spa);
            int sent = st.where("sms_sent", "spa_id", spa).size();
            return ok("", "total_contacts", contacts(st, spa, "3").size(), "total_credit", credit, "total_sent", sent,
                    "total_remain", Math.max(0, credit - sent));
        });

        b.on("android_app/owner_SMS_CONTACT_LIST.php", r -> {
            List<Map<String, Object>> rows = rows(contacts(st, spa(r, "12"), r.p("contact_view")));
            if (rows.isEmpty()) {
                return none("No contacts available.", "page", "1", "total_record", "0", "data", rows);
            }
            Map<String, Object> out = page(rows, r, 20);
            out.put("total_record", String.valueOf(rows.size()));
            return out;
        });

        b.on("android_app/owner_SMS_TEMP_LIST.php", r -> {
            String spa = spa(r, "12");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, String> t : st.all("sms_templates")) {
                if (t.get("spa_id") == null || t.get("spa_id").equals(spa)) {
                    rows.add(obj("w_temp_title", t.get("title"), "w_temp_sms", t.get("text"), "w_temp_id", t.get("id")));
                }
            }
            return rows.isEmpty() ? none("No SMS templates available.", "data", rows) : ok("", "data", rows);
        });

        b.on("android_app/owner_SMS_SEND.php", r -> {
            String spa = spa(r, "12");
            List<String> numbers = split(r.p("sms_contacts"));
            if (numbers.isEmpty()) {
                return fail("Provide Contact Numbers First.");
            }
            if (r.p("sms_text").isEmpty()) {
                return fail("Provide SMS Content First.");
            }
            for (String n : numbers) {
                if (!n.matches("\\+?\\d{10,13}")) {
                    return fail("Invalid contact number: " + n + ".");
                }
            }
            int remain = credit(st, spa) - st.where("sms_sent", "spa_id", spa).size();
            if (numbers.size() > remain) {
                return fail("Does not have enough sms credits, Contact us for buy sms credits.");
            }
            numbers.forEach(n -> st.insert("sms_sent", "spa_id", spa, "phone", n, "text", r.p("sms_text"), "status", "SENT",
                    "date", Backend.today()));
            return ok("SMS sent to " + count(numbers.size(), "contact") + ".");
        });

        b.on("android_app/owner_SMS_SEND_REPORT.php", r -> {
            List<Map<String, String>> sent = st.where("sms_sent", "spa_id", spa(r, "12"));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (int i = sent.size() - 1; i >= 0; i--) {
                Map<String, String> s = sent.get(i);
                rows.add(obj("w_guest_contact", s.get("phone"), "w_guest_sms", s.get("text"), "w_sms_status", s.get("status"),
                        "w_sms_date", shown(s.get("date"))));
            }
            return rows.isEmpty() ? none("No SMS sent yet.", "page", "1", "data", rows) : page(rows, r, 10);
        });

        b.on("android_app/owner_SMS_GROUP_LIST.php", r -> {
            String spa = spa(r, "12");
            List<Map<String, Object>> rows = new ArrayList<>();
            rows.add(obj("w_group_name", "MEMBER", "w_group_member", contacts(st, spa, "2").size(), "w_group_id", "MEMBER", "can_edit", "NO"));
            rows.add(obj("w_group_name", "GUEST", "w_group_member", contacts(st, spa, "1").size(), "w_group_id", "GUEST", "can_edit", "NO"));
            for (Map<String, String> g : st.where("sms_groups", "spa_id", spa)) {
                rows.add(obj("w_group_name", g.get("name"), "w_group_member", st.where("sms_group_members", "group_id", g.get("id")).size(),
                        "w_group_id", g.get("id"), "can_edit", "YES"));
            }
            return ok("", "data", rows);
        });

        b.on("android_app/owner_SMS_GROUP_MEMBER_LIST.php", r -> {
            String spa = spa(r, "12");
            String id = r.p("w_group_id");
            List<Map<String, String>> members = "MEMBER".equals(id) ? contacts(st, spa, "2") : "GUEST".equals(id)
                    ? contacts(st, spa, "1") : st.where("sms_group_members", "group_id", group(st, r).get("id"));
            List<Map<String, Object>> rows = rows(members);
            return rows.isEmpty() ? none("No contacts in this group.", "page", "1", "total_record", "0", "data", rows)
                    : ok("", "page", "1", "total_record", rows.size(), "data", rows);
        });

        b.on("android_app/owner_SMS_GROUP_CREATE.php", r -> {
            String spa = spa(r, "12");
            String name = r.p("group_name");
            List<String[]> members = members(r);
            if (name.isEmpty()) {
                return fail("Provide Group Name.");
            }
            if (members.isEmpty()) {
                return fail("Please Select Contacts For Your Group.");
            }
            if (st.first("sms_groups", "spa_id", spa, "name", name) != null) {
                return fail("A group named " + name + " already exists.");
            }
            Map<String, String> g = st.insert("sms_groups", "spa_id", spa, "name", name);
            members.forEach(m -> st.insert("sms_group_members", "group_id", g.get("id"), "name", m[1], "phone", m[0]));
            return ok("Group " + name + " created with " + count(members.size(), "contact") + ".", "data", new ArrayList<>());
        });

        b.on("android_app/owner_SMS_GROUP_EDIT_LIST.php", r -> {
            Map<String, String> g = group(st, r);
            List<Map<String, Object>> rows = rows(st.where("sms_group_members", "group_id", g.get("id")));
            // One page: the edit screen's save sends back only the members it has loaded.
            Map<String, Object> out = page(rows, r, Math.max(1, rows.size()));
            out.put("group_name", g.get("name"));
            out.put("total_record", String.valueOf(rows.size()));
            return out;
        });

        // DELETE sends the members the group keeps, ADD the contacts to add; either may rename it.
        b.on("android_app/owner_SMS_GROUP_EDIT.php", r -> {
            Map<String, String> g = group(st, r);
            String name = r.p("group_name");
            if (name.isEmpty()) {
                return fail("Provide Group Name.");
            }
            Map<String, String> same = st.first("sms_groups", "spa_id", g.get("spa_id"), "name", name);
            if (same != null && same != g) {
                return fail("A group named " + name + " already exists.");
            }
            if (!"DELETE".equals(r.p("w_action")) && !"ADD".equals(r.p("w_action"))) {
                return fail("Unknown action.");
            }
            g.put("name", name);
            List<Map<String, String>> old = st.where("sms_group_members", "group_id", g.get("id"));
            if ("DELETE".equals(r.p("w_action"))) {
                old.forEach(m -> st.delete("sms_group_members", m));
                old.clear();
            }
            for (String[] m : members(r)) {
                if (old.stream().noneMatch(o -> m[0].equals(o.get("phone")))) {
                    old.add(st.insert("sms_group_members", "group_id", g.get("id"), "name", m[1], "phone", m[0]));
                }
            }
            return ok("Group " + name + " updated, " + count(old.size(), "contact") + ".");
        });

        // action_PDF 2 lists the cancelled sales, 1 the others (3 of memberships: the due payments).
        report(b, "walloon_THERAPY_REPORT_PDF", r -> {
            List<String[]> rows = table("Invoice", "Date", "Guest", "Phone", "Therapy", "Therapist", "Minutes", "Rate", "Cash", "Card");
            for (Map<String, String> i : inRange(st, "invoices", r, "date")) {
                if ("2".equals(r.p("action_PDF")) == "CANCEL".equals(i.get("status"))) {
                    rows.add(new String[]{i.get("number"), shown(i.get("date")), i.get("guest_name"), i.get("phone"),
                            field(st, "therapies", i.get("therapy_id")), field(st, "users", i.get("therapist_id")),
                            i.get("duration"), i.get("rate"), i.get("cash"), i.get("cc")});
                }
            }
            return rows;
        });

        report(b, "walloon_MEMBERSHIP_REPORT_PDF", r -> {
            if ("3".equals(r.p("action_PDF"))) {
                List<String[]> rows = table("Date", "Member", "Membership", "Amount", "Mode", "Info");
                for (Map<String, String> d : inRange(st, "dues", r, "date")) {
                    Map<String, String> m = st.get("memberships", d.get("membership_id"));
                    rows.add(new String[]{shown(d.get("date")), field(st, "users", d.get("member_id")), m == null ? "" : m.get("number"),
                            d.get("amount"), new String[]{"", "Cash", "Card", "Cheque", "Online"}[Math.max(0, Math.min(4, num(d.get("mode"))))],
                            d.get("info")});
                }
                return rows;
            }
            List<String[]> rows = table("Membership", "Date", "Member", "Package", "Expires", "Rate", "Cash", "Card", "Due", "Status");
            for (Map<String, String> m : inRange(st, "memberships", r, "date")) {
                if ("2".equals(r.p("action_PDF")) == "CANCEL".equals(m.get("status"))) {
                    rows.add(new String[]{m.get("number"), shown(m.get("date")), field(st, "users", m.get("guest_id")),
                            field(st, "packages", m.get("package_id")), shown(m.get("expire_date")), m.get("rate"), m.get("cash"),
                            m.get("cc"), m.get("due"), m.get("status")});
                }
            }
            return rows;
        });

        report(b, "walloon_EXPENSES_REPORT_PDF", r -> {
            List<String[]> rows = table("Date", "Type", "Description", "Amount", "By");
            for (Map<String, String> e : inRange(st, "expenses", r, "date")) {
                rows.add(new String[]{shown(e.get("date")), new String[]{"", "Expense", "Handover", "Deposit"}[Math.max(0, Math.min(3, num(e.get("type"))))],
                        e.get("info"), e.get("amount"), field(st, "users", e.get("user_id"))});
            }
            return rows;
        });

        report(b, "walloon_ALL_MOBILE_CONTACTS_PDF", r -> {
            List<String[]> rows = table("Name", "Mobile", "Email", "Member", "Joined");
            for (Map<String, String> u : inRange(st, "users", r, "join_date")) {
                if ("4".equals(u.get("role"))) {
                    rows.add(new String[]{u.get("name"), u.get("phone"), u.get("email"), u.get("is_member"), shown(u.get("join_date"))});
                }
            }
            return rows;
        });

        report(b, "walloon_THERAPIST_DETAILS_PDF", r -> staff(st, r, "3", "Therapies"));
        report(b, "walloon_MANAGER_DETAILS_PDF", r -> staff(st, r, "2", "Days present"));

        b.on("android_app/owner_SPA_BILLING_COUNT.php", r -> {
            String spa = spa(r, "1");
            LocalDate from = null;
            LocalDate to = null;
            for (Map<String, String> p : st.where("billing", "spa_id", spa, "kind", "MEMBERSHIP")) {
                LocalDate d = Backend.date(p.get("date"));
                LocalDate e = Backend.date(p.get("expire_date"));
                from = d != null && (from == null || d.isBefore(from)) ? d : from;
                to = e != null && (to == null || e.isAfter(to)) ? e : to;
            }
            int credit = credit(st, spa);
            return ok("", "total_membership_days", from == null || to == null ? 0 : ChronoUnit.DAYS.between(from, to),
                    "total_membership_remain_days", to == null ? 0 : Math.max(0, ChronoUnit.DAYS.between(LocalDate.now(), to)),
                    "subscription_date", from == null ? "" : shown(from.toString()), "expire_date", to == null ? "" : shown(to.toString()),
                    "total_sms_credit", credit, "total_sms_remain_credit", Math.max(0, credit - st.where("sms_sent", "spa_id", spa).size()));
        });

        b.on("android_app/owner_SPA_MEMBERSHIP_BILLING.php", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, String> p : st.where("billing", "spa_id", spa(r, "1"), "kind", "MEMBERSHIP")) {
                rows.add(obj("package_name", p.get("name"), "package_years", p.get("years"), "package_amount", p.get("amount"),
                        "paid_amount", p.get("paid"), "payment_mode", p.get("pay_mode"), "status", p.get("status"),
                        "subscription_date", shown(p.get("date")), "expire_date", shown(p.get("expire_date"))));
            }
            return rows.isEmpty() ? none("No Walloon subscription for this spa.", "data", rows) : ok("", "data", rows);
        });

        b.on("android_app/owner_SPA_SMS_BILLING.php", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, String> p : st.where("billing", "spa_id", spa(r, "1"), "kind", "SMS")) {
                rows.add(obj("package_name", p.get("name"), "subscription_date", shown(p.get("date")), "expire_date", shown(p.get("expire_date")),
                        "paid_amount", p.get("paid"), "payment_mode", p.get("pay_mode"), "sms_amount", p.get("amount"),
                        "sms_credit", p.get("sms_credit"), "status", p.get("status")));
            }
            return rows.isEmpty() ? none("No SMS package for this spa.", "data", rows) : ok("", "data", rows);
        });
    }

    /** A report-link endpoint: a PDF of the rows (after the header row) published on this server, or not available. */
    private static void report(Backend b, String name, Backend.Handler rows) {
        b.on("invoice_android/" + name + ".php", r -> {
            Map<String, String> spa = b.store.get("spas", spa(r, "1"));
            @SuppressWarnings("unchecked")
            List<String[]> table = (List<String[]>) rows.handle(r);
            if (table.size() < 2) {
                return none("Report Not Available For Selected Date.", "file_url", "");
            }
            String title = spa.get("name") + ": " + name.replace("walloon_", "").replace("_PDF", "").replace('_', ' ')
                    + ", " + shown(r.p("start_DATE")) + " to " + shown(r.p("end_DATE"));
            return ok("", "file_url", b.publish(name + "-" + UUID.randomUUID() + ".pdf", Backend.pdf(title, table)));
        });
    }

    private static List<String[]> staff(Store st, Backend.Req r, String role, String counted) {
        String spa = r.spa().get("id");
        LocalDate end = Backend.date(r.p("end_DATE"));
        List<String[]> rows = table("Name", "Phone", "Email", "Joined", "Status", counted);
        for (Map<String, String> u : st.where("users", "role", role, "spa_id", spa)) {
            LocalDate joined = Backend.date(u.get("join_date"));
            if (end != null && joined != null && joined.isAfter(end)) {
                continue;
            }
            long n = "3".equals(role)
                    ? inRange(st, "invoices", r, "date").stream().filter(i -> u.get("id").equals(i.get("therapist_id")) && !"CANCEL".equals(i.get("status"))).count()
                    : inRange(st, "attendance", r, "date").stream().filter(a -> u.get("id").equals(a.get("user_id")) && "1".equals(a.get("present"))).count();
            rows.add(new String[]{u.get("name"), u.get("phone"), u.get("email"), shown(u.get("join_date")), u.get("status"), String.valueOf(n)});
        }
        return rows;
    }

    /** The selected spa's id, if the caller's role is one of roles and may act on it. */
    private static String spa(Backend.Req r, String roles) {
        if (r.role().isEmpty() || !roles.contains(r.role())) {
            throw new Backend.Refused("Not allowed for your account.");
        }
        return r.spa().get("id");
    }

    private static String count(int n, String what) {
        return n + " " + what + (n == 1 ? "" : "s");
    }

    private static List<String[]> table(String... header) {
        List<String[]> rows = new ArrayList<>();
        rows.add(header);
        return rows;
    }

    private static List<Map<String, String>> inRange(Store st, String table, Backend.Req r, String dateField) {
        List<Map<String, String>> out = new ArrayList<>();
        String spa = r.spa().get("id");
        for (Map<String, String> row : st.where(table, "spa_id", spa)) {
            if (Backend.inRange(row.get(dateField), r)) {
                out.add(row);
            }
        }
        return out;
    }

    /** The spa's customers and members (role 4) with a phone: view "1" customers, "2" members, else all. */
    static List<Map<String, String>> contacts(Store st, String spa, String view) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> u : st.where("users", "role", "4", "spa_id", spa)) {
            boolean member = "YES".equals(u.get("is_member"));
            if (u.get("phone") != null && !u.get("phone").isEmpty() && ("1".equals(view) ? !member : !"2".equals(view) || member)) {
                out.add(u);
            }
        }
        return out;
    }

    private static List<Map<String, Object>> rows(List<Map<String, String>> people) {
        List<Map<String, Object>> rows = new ArrayList<>();
        people.forEach(u -> rows.add(obj("w_guest_name", u.get("name"), "w_guest_phone", u.get("phone"), "w_is_group_member", "NO")));
        return rows;
    }

    /** The caller's group named by w_group_id, in the selected spa. */
    private static Map<String, String> group(Store st, Backend.Req r) {
        Map<String, String> g = st.get("sms_groups", r.p("w_group_id"));
        if (g == null || !g.get("spa_id").equals(spa(r, "12"))) {
            throw new Backend.Refused("Group not found.");
        }
        return g;
    }

    /** The comma-joined group_contacts_numbers and group_contacts_names, paired: {phone, name}. */
    private static List<String[]> members(Backend.Req r) {
        String[] phones = r.p("group_contacts_numbers").split(",", -1);
        String[] names = r.p("group_contacts_names").split(",", -1);
        List<String[]> out = new ArrayList<>();
        for (int i = 0; i < phones.length; i++) {
            if (!phones[i].trim().isEmpty()) {
                out.add(new String[]{phones[i].trim(), i < names.length ? names[i].trim() : ""});
            }
        }
        return out;
    }

    private static List<String> split(String numbers) {
        List<String> out = new ArrayList<>();
        for (String n : numbers.split(",")) {
            if (!n.trim().isEmpty()) {
                out.add(n.trim());
            }
        }
        return out;
    }

    /** The spa's SMS credit bought: the sum of its billing rows' sms_credit. */
    static int credit(Store st, String spa) {
        return st.where("billing", "spa_id", spa).stream().mapToInt(p -> num(p.get("sms_credit"))).sum();
    }

    private static int num(String v) {
        try {
            return Integer.parseInt(v.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String field(Store st, String table, String id) {
        Map<String, String> row = id == null ? null : st.get(table, id);
        return row == null ? "" : row.get("name");
    }
}
