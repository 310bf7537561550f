/*
 * Backend stand-in: appointments, attendance, dashboard figures, expenses, and the sale report PDF.
 */
package walloon.backend;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static walloon.backend.Backend.date;
import static walloon.backend.Backend.fail;
import static walloon.backend.Backend.none;
import static walloon.backend.Backend.obj;
import static walloon.backend.Backend.ok;
import static walloon.backend.Backend.page;

final class DeskApi {
    private static final String[] EXPENSE_TYPES = {"", "Expense", "Handover", "Deposit"};

    private DeskApi() {
    }

    static void register(Backend b) {
        Store st = b.store;

        b.on("android_app/manager_APPOINTMENT_ADD.php", r -> {
            Map<String, String> spa = r.spa();
            checkAppointment(r);
            boolean member = "4".equals(r.role());
            AuthApi.addAppointment(st, spa.get("id"), r.p("apt_date"), r.p("apt_name"), r.p("apt_mobile"),
                    member ? r.user.get("id") : r.p("apt_member_id"), member ? "MEMBER" : "MANAGER");
            return ok("Appointment booked for " + r.p("apt_date") + ".");
        });

        b.on("android_app/manager_APPOINTMENT_UPDATE.php", r -> {
            Map<String, String> a = mine(st, r, r.spa());
            checkAppointment(r);
            String[] dt = r.p("apt_date").split("\\s+", 2);
            a.put("date", date(dt[0]).toString());
            a.put("time", dt.length > 1 ? dt[1] : "");
            a.put("name", r.p("apt_name"));
            a.put("mobile", r.p("apt_mobile"));
            return ok("Appointment updated.");
        });

        b.on("android_app/manager_APPOINTMENT_DELETE.php", r -> {
            Map<String, String> spa = r.spa();
            Map<String, String> a = mine(st, r, spa);
            st.delete("appointments", a);
            AuthApi.notifySpa(st, spa.get("id"), "APPOINTMENT", "Appointment Cancelled",
                    a.get("name") + " (" + a.get("mobile") + ") on " + Backend.shown(a.get("date")) + " " + a.get("time") + " is cancelled.");
            return ok("Appointment cancelled.");
        });

        b.on("android_app/manager_APPOINTMENT_LIST.php", r -> {
            String spaId = r.spa().get("id");
            range(r);
            List<Map<String, String>> found = new ArrayList<>();
            for (Map<String, String> a : st.where("appointments", "spa_id", spaId)) {
                String member = "4".equals(r.role()) ? r.user.get("id") : r.p("w_member_id");
                if (Backend.inRange(a.get("date"), r) && (member.isEmpty() || member.equals(a.get("member_id")))) {
                    found.add(a);
                }
            }
            found.sort(Comparator.comparing((Map<String, String> a) -> a.get("date")).thenComparing(a -> minutes(a.get("time"))));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, String> a : found) {
                rows.add(obj("w_apt_id", a.get("id"), "w_apt_name", a.get("name"), "w_apt_mobile", a.get("mobile"),
                        "w_member_date", Backend.shown(a.get("date")), "w_member_time", a.get("time"), "w_spa_id", spaId));
            }
            return rows.isEmpty() ? none("No appointment for the selected date.", "page", "1", "data", rows) : page(rows, r, 10);
        });

        b.on("android_app/manager_ATTENDANCE_ADD.php", r -> {
            String spaId = r.spa().get("id");
            LocalDate day = checkAttendance(st, r, spaId);
            if (!st.where("attendance", "spa_id", spaId, "user_id", r.p("attendance_user_id"), "date", day.toString()).isEmpty()) {
                return fail("Attendance is already filled for " + Backend.shown(day.toString()) + ".");
            }
            st.insert("attendance", "spa_id", spaId, "user_id", r.p("attendance_user_id"), "kind", r.p("attendance_for"),
                    "date", day.toString(), "present", r.p("attendance_present_status"), "shift", r.p("attendance_shift"));
            return ok("Attendance filled.");
        });

        b.on("android_app/manager_ATTENDANCE_UPDATE.php", r -> {
            Map<String, String> spa = r.spa();
            checkAttendance(st, r, spa.get("id"));
            Map<String, String> a = row(st, "attendance", r.p("attendance_auto_id"), spa);
            if (!a.get("user_id").equals(r.p("attendance_user_id"))) {
                return fail("Attendance not found.");
            }
            a.put("present", r.p("attendance_present_status"));
            a.put("shift", r.p("attendance_shift"));
            return ok("Attendance updated.");
        });

        b.on("android_app/manager_ATTENDANCE_LIST.php", r -> {
            String spaId = r.spa().get("id");
            LocalDate month = date(r.p("select_date"));
            Map<String, String> user = st.get("users", r.p("attendance_user_id"));
            if (month == null || user == null || !spaId.equals(user.get("spa_id"))) {
                return none("No attendance found.", "data", new ArrayList<>());
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (LocalDate d = month.withDayOfMonth(1); d.getMonth() == month.getMonth(); d = d.plusDays(1)) {
                Map<String, String> a = st.first("attendance", "spa_id", spaId, "user_id", user.get("id"), "date", d.toString());
                rows.add(obj("attendance_date", Backend.shown(d.toString()), "attendance_present_status", a == null ? "0" : a.get("present"),
                        "attendance_shift", a == null ? "0" : a.get("shift"), "attendance_auto_id", a == null ? "0" : a.get("id"), "w_spa_id", spaId));
            }
            return ok("", "data", rows);
        });

        b.on("android_app/owner_dashboard_SALE_REPORTS.php", r -> {
            Map<String, String> spa = r.spa();
            range(r);
            return figures(st, spa.get("id"), r);
        });

        b.on("android_app/owner_dashboard_ROOM.php", r -> {
            String spaId = r.spa().get("id");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, String> room : st.where("rooms", "spa_id", spaId, "status", "ACTIVE")) {
                Map<String, String> busy = st.first("invoices", "spa_id", spaId, "room_id", room.get("id"), "status", "BUSY");
                rows.add(obj("name", room.get("name"), "working_status", busy == null ? "FREE" : "BUSY", "time_out", busy == null ? "" : busy.get("end_time")));
            }
            return rows.isEmpty() ? none("No room in this spa.", "data", rows) : ok("", "data", rows);
        });

        b.on("android_app/owner_dashboard_HOURS.php", r -> {
            String spaId = r.spa().get("id");
            range(r);
            List<Map<String, Object>> rows = new ArrayList<>();
            int overall = 0;
            for (Map<String, String> t : st.where("users", "role", "3", "spa_id", spaId)) {
                if ("DACT".equals(t.get("status"))) {
                    continue;
                }
                int worked = 0;
                for (Map<String, String> i : st.where("invoices", "spa_id", spaId, "therapist_id", t.get("id"))) {
                    if (!"CANCEL".equals(i.get("status")) && Backend.inRange(i.get("date"), r)) {
                        worked += num(i.get("duration")).intValue();
                    }
                }
                overall += worked;
                Map<String, String> busy = st.first("invoices", "spa_id", spaId, "therapist_id", t.get("id"), "status", "BUSY");
                Map<String, String> a = st.first("attendance", "spa_id", spaId, "user_id", t.get("id"), "date", Backend.today());
                rows.add(obj("name", t.get("name"), "therapist_id", t.get("id"), "working_status", busy == null ? "FREE" : "BUSY",
                        "time_out", busy == null ? "" : busy.get("end_time"), "work_hours", hours(worked),
                        "attendance_present_status", a == null ? "0" : a.get("present"), "attendance_shift", a == null ? "0" : a.get("shift"),
                        "attendance_auto_id", a == null ? "0" : a.get("id")));
            }
            return rows.isEmpty() ? none("No therapist in this spa.", "overall_hours", "00:00", "data", rows)
                    : ok("", "overall_hours", hours(overall), "data", rows);
        });

        // an empty list answers status "true": the app words a "false" here as "Something Went Wrong"
        b.on("android_app/owner_dashboard_MEMBERSHIP_USED_DETAILS_V2.php", r -> {
            String spaId = r.spa().get("id");
            range(r);
            Map<String, Integer> used = new LinkedHashMap<>();
            for (Map<String, String> i : st.where("invoices", "spa_id", spaId)) {
                if (!"CANCEL".equals(i.get("status")) && !blank(i.get("membership_id")) && Backend.inRange(i.get("date"), r)) {
                    used.merge(i.get("membership_id"), 1, Integer::sum);
                }
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            used.forEach((id, count) -> {
                Map<String, String> m = st.get("memberships", id);
                Map<String, String> home = m == null ? null : st.get("spas", m.get("spa_id"));
                rows.add(obj("w_member_spa_name", home == null ? "" : home.get("name"), "w_therapy_with_member_count", count,
                        "w_display_membership_no", m == null ? "" : m.get("number")));
            });
            return ok("", "data", rows);
        });

        b.on("invoice_android/walloon_SALE_REPORT_PDF.php", r -> {
            Map<String, String> spa = r.spa();
            range(r);
            Map<String, Object> f = figures(st, spa.get("id"), r);
            List<String[]> rows = new ArrayList<>();
            rows.add(new String[]{"Figure", "Amount"});
            f.forEach((k, v) -> rows.add(new String[]{k.substring(2).replace('_', ' '), String.valueOf(v)}));
            return new Backend.Pdf(Backend.pdf(spa.get("name") + " sale report, " + Backend.shown(String.valueOf(date(r.p("start_DATE"))))
                    + " to " + Backend.shown(String.valueOf(date(r.p("end_DATE")))), rows));
        });

        b.on("android_app/manager_EXPENSES_LIST.php", r -> {
            String spaId = r.spa().get("id");
            range(r);
            List<Map<String, String>> found = new ArrayList<>();
            for (Map<String, String> e : st.where("expenses", "spa_id", spaId)) {
                if (Backend.inRange(e.get("date"), r)) {
                    found.add(e);
                }
            }
            found.sort(Comparator.comparing((Map<String, String> e) -> e.get("date")).reversed());
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, String> e : found) {
                rows.add(obj("w_exp_id", e.get("id"), "w_exp_type", EXPENSE_TYPES[Integer.parseInt(e.get("type"))],
                        "w_exp_info", e.get("info"), "w_exp_date", Backend.shown(e.get("date")), "w_exp_amount", e.get("amount")));
            }
            return rows.isEmpty() ? none("No expense for the selected date.", "page", "1", "data", rows) : page(rows, r, 10);
        });

        b.on("android_app/manager_EXPENSES_ADD.php", r -> {
            String spaId = r.spa().get("id");
            LocalDate day = checkExpense(r);
            st.insert("expenses", "spa_id", spaId, "type", r.p("w_exp_type"), "date", day.toString(), "info", r.p("w_exp_info"),
                    "amount", money(num(r.p("w_exp_amount"))), "user_id", r.user.get("id"));
            return ok(EXPENSE_TYPES[Integer.parseInt(r.p("w_exp_type"))] + " added successfully.");
        });

        b.on("android_app/manager_EXPENSES_UPDATE.php", r -> {
            Map<String, String> e = row(st, "expenses", r.p("w_exp_id"), r.spa());
            LocalDate day = checkExpense(r);
            e.put("type", r.p("w_exp_type"));
            e.put("date", day.toString());
            e.put("info", r.p("w_exp_info"));
            e.put("amount", money(num(r.p("w_exp_amount"))));
            return ok(EXPENSE_TYPES[Integer.parseInt(r.p("w_exp_type"))] + " updated successfully.");
        });

        // the delete carries no spa: the row's spa must be one of the caller's
        b.on("android_app/manager_EXPENSES_DELETE.php", r -> {
            Map<String, String> e = st.get("expenses", r.p("w_exp_id"));
            if (e == null || !st.spaIdsOf(r.user).contains(e.get("spa_id"))) {
                return fail("Expense not found.");
            }
            st.delete("expenses", e);
            return ok("Expense deleted successfully.");
        });
    }

    /** The sale figures of a spa for the request's date range; the TOTAL ones and the cash in hand run up to its end. */
    static Map<String, Object> figures(Store st, String spaId, Backend.Req r) {
        LocalDate to = date(r.p("end_DATE"));
        Map<String, BigDecimal> in = new LinkedHashMap<>();
        Map<String, BigDecimal> all = new LinkedHashMap<>();
        int therapies = 0;
        int withMembership = 0;
        int memberships = 0;
        for (Map<String, String> i : st.where("invoices", "spa_id", spaId)) {
            if ("CANCEL".equals(i.get("status")) || !upTo(i.get("date"), to)) {
                continue;
            }
            boolean paid = !"YES".equals(i.get("complimentary")) && blank(i.get("membership_id"));
            if (paid) {
                collect(all, i, "therapy");
            }
            if (Backend.inRange(i.get("date"), r)) {
                if (paid) {
                    therapies++;
                    collect(in, i, "therapy");
                } else if (!blank(i.get("membership_id"))) {
                    withMembership++;
                }
            }
        }
        for (Map<String, String> m : st.where("memberships", "spa_id", spaId)) {
            if ("CANCEL".equals(m.get("status")) || !upTo(m.get("date"), to)) {
                continue;
            }
            collect(all, m, "membership");
            add(all, "due", num(m.get("due")));
            if (Backend.inRange(m.get("date"), r)) {
                memberships++;
                collect(in, m, "membership");
                add(in, "due", num(m.get("due")));
            }
        }
        String[] dueModes = {"", "cash", "card", "cheque", "online"};
        for (Map<String, String> d : st.where("dues", "spa_id", spaId)) {
            if (upTo(d.get("date"), to)) {
                String mode = dueModes[Math.max(0, Math.min(4, num(d.get("mode")).intValue()))];
                add(all, mode, num(d.get("amount")));
                add(all, "due", num(d.get("amount")).negate());
                if (Backend.inRange(d.get("date"), r)) {
                    add(in, mode, num(d.get("amount")));
                }
            }
        }
        for (Map<String, String> e : st.where("expenses", "spa_id", spaId)) {
            if (upTo(e.get("date"), to)) {
                String kind = EXPENSE_TYPES[Integer.parseInt(e.get("type"))];
                add(all, kind, num(e.get("amount")));
                if (Backend.inRange(e.get("date"), r)) {
                    add(in, kind, num(e.get("amount")));
                }
            }
        }
        BigDecimal cashOnHand = get(all, "cash").subtract(get(all, "Expense")).subtract(get(all, "Handover")).subtract(get(all, "Deposit"));
        return obj("w_SALE", money(get(in, "therapy").add(get(in, "membership"))), "w_CASH", money(get(in, "cash")),
                "w_CC", money(get(in, "card")), "w_DUE", money(get(in, "due")), "w_CHEQUE", money(get(in, "cheque")),
                "w_ONLINE", money(get(in, "online")), "w_EXPENSE", money(get(in, "Expense")), "w_DEPOSIT", money(get(in, "Deposit")),
                "w_HANDOVER", money(get(in, "Handover")), "w_TOTAL_CASH", money(get(all, "cash")),
                "w_TOTAL_CC", money(get(all, "card").add(get(all, "cheque")).add(get(all, "online"))), "w_TOTAL_DUE", money(get(all, "due")),
                "w_TILL_DATE", money(get(all, "therapy").add(get(all, "membership"))), "w_CASH_ON_HAND", money(cashOnHand),
                "w_TOTAL_NO_OF_MEMBERSHIP", memberships, "w_TOTAL_NO_OF_MEMBERSHIP_AMOUNT", money(get(in, "membership")),
                "w_TOTAL_NO_OF_THERAPY_WITHOUT_MEMBERSHIP", therapies, "w_TOTAL_NO_OF_THERAPY_AMOUNT", money(get(in, "therapy")),
                "w_TOTAL_NO_OF_THERAPY_WITH_MEMBERSHIP", withMembership);
    }

    /** A sale's value and what was paid, by the sales pay mode of its non-cash part (1 card, 2 cheque, 3 online). */
    private static void collect(Map<String, BigDecimal> sums, Map<String, String> sale, String kind) {
        add(sums, kind, num(sale.get("rate")));
        add(sums, "cash", num(sale.get("cash")));
        String[] modes = {"card", "card", "cheque", "online"};
        add(sums, modes[Math.max(0, Math.min(3, num(sale.get("pay_mode")).intValue()))], num(sale.get("cc")));
    }

    private static void add(Map<String, BigDecimal> sums, String key, BigDecimal v) {
        sums.merge(key, v, BigDecimal::add);
    }

    private static BigDecimal get(Map<String, BigDecimal> sums, String key) {
        return sums.getOrDefault(key, BigDecimal.ZERO);
    }

    private static BigDecimal num(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (RuntimeException e) {
            return BigDecimal.ZERO;
        }
    }

    private static String money(BigDecimal v) {
        return v.stripTrailingZeros().scale() <= 0 ? v.setScale(0, java.math.RoundingMode.UNNECESSARY).toPlainString()
                : v.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
    }

    private static boolean blank(String s) {
        return s == null || s.isEmpty() || s.equals("0") || s.equals("null");
    }

    private static boolean upTo(String iso, LocalDate to) {
        LocalDate d = date(iso);
        return d != null && (to == null || !d.isAfter(to));
    }

    private static String hours(int minutes) {
        return String.format("%02d:%02d", minutes / 60, minutes % 60);
    }

    /** "hh:mm AM" as minutes of the day, for ordering appointments. */
    private static int minutes(String time) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d{1,2}):(\\d{2})\\s*([AaPp]?)").matcher(time == null ? "" : time);
        if (!m.find()) {
            return 0;
        }
        int h = Integer.parseInt(m.group(1)) % 12 + (m.group(3).equalsIgnoreCase("P") ? 12 : 0);
        return m.group(3).isEmpty() ? Integer.parseInt(m.group(1)) * 60 + Integer.parseInt(m.group(2)) : h * 60 + Integer.parseInt(m.group(2));
    }

    /** Refuses an unreadable or reversed start_DATE..end_DATE. */
    private static void range(Backend.Req r) {
        LocalDate from = date(r.p("start_DATE"));
        LocalDate to = date(r.p("end_DATE"));
        if (from == null || to == null) {
            throw new Backend.Refused("Select a valid date range.");
        }
        if (from.isAfter(to)) {
            throw new Backend.Refused("Start date must not be after end date.");
        }
    }

    /** A row of the table by id, if it belongs to the spa. */
    private static Map<String, String> row(Store st, String table, String id, Map<String, String> spa) {
        Map<String, String> row = st.get(table, id);
        if (row == null || !spa.get("id").equals(row.get("spa_id"))) {
            throw new Backend.Refused("Not found in " + spa.get("name") + ".");
        }
        return row;
    }

    /** The apt_id appointment of the spa; a member may act only on his own. */
    private static Map<String, String> mine(Store st, Backend.Req r, Map<String, String> spa) {
        Map<String, String> a = row(st, "appointments", r.p("apt_id"), spa);
        if ("4".equals(r.role()) && !r.user.get("id").equals(a.get("member_id"))) {
            throw new Backend.Refused("Appointment not found.");
        }
        return a;
    }

    private static void checkAppointment(Backend.Req r) {
        if (date(r.p("apt_date")) == null || r.p("apt_date").split("\\s+", 2).length < 2) {
            throw new Backend.Refused("Provide the appointment date and time.");
        }
        if (r.p("apt_name").length() < 3) {
            throw new Backend.Refused("Provide the customer's name.");
        }
        if (!r.p("apt_mobile").matches("\\d{10}")) {
            throw new Backend.Refused("Provide a 10-digit mobile number.");
        }
    }

    /** Checks an attendance form: a staff member of the spa (1 manager, 2 therapist), presence 1/0, shift 1/2; answers the day. */
    private static LocalDate checkAttendance(Store st, Backend.Req r, String spaId) {
        Map<String, String> user = st.get("users", r.p("attendance_user_id"));
        String role = "1".equals(r.p("attendance_for")) ? "2" : "2".equals(r.p("attendance_for")) ? "3" : "";
        if (user == null || !role.equals(user.get("role")) || !spaId.equals(user.get("spa_id"))) {
            throw new Backend.Refused("Staff member not found in this spa.");
        }
        if (!r.p("attendance_present_status").matches("[01]") || !r.p("attendance_shift").matches("[12]")) {
            throw new Backend.Refused("Select the presence and the shift.");
        }
        LocalDate day = date(r.p("attendance_date"));
        if (day == null) {
            throw new Backend.Refused("Select a valid date.");
        }
        return day;
    }

    /** Checks an expense form (type 1 expense, 2 handover, 3 deposit; an amount above 0); answers its date. */
    private static LocalDate checkExpense(Backend.Req r) {
        LocalDate day = date(r.p("w_exp_date"));
        if (day == null) {
            throw new Backend.Refused("Select a valid date.");
        }
        if (!r.p("w_exp_type").matches("[123]")) {
            throw new Backend.Refused("Select Expense, Handover or Deposit.");
        }
        if (num(r.p("w_exp_amount")).signum() <= 0) {
            throw new Backend.Refused("Amount must be more than 0.");
        }
        if (r.p("w_exp_info").isEmpty()) {
            throw new Backend.Refused("Provide a description.");
        }
        return day;
    }
}
