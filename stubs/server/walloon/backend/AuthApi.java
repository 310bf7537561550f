/*
 * Backend stand-in: log in, user info, log out, forgot password, password and sessions,
 * public spa search and forms, notifications.
 */
package walloon.backend;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static walloon.backend.Backend.fail;
import static walloon.backend.Backend.obj;
import static walloon.backend.Backend.ok;
import static walloon.backend.Backend.page;

final class AuthApi {
    private static final SecureRandom RANDOM = new SecureRandom();

    private AuthApi() {
    }

    static void register(Backend b) {
        Store st = b.store;

        b.open("android_app/spa_user_login_in.php", r -> {
            Map<String, String> u = st.first("users", "username", r.p("walloon_user_name"));
            if (u == null || u.get("password") == null || !u.get("password").equals(r.p("walloon_passfresh_name"))) {
                return fail("Invalid user ID or password.");
            }
            if ("DACT".equals(u.get("status"))) {
                return fail("Your account is deactivated, contact your spa.");
            }
            Map<String, String> s = st.insert("sessions", "token", UUID.randomUUID().toString().replace("-", ""),
                    "user_id", u.get("id"), "role", u.get("role"), "device_name", r.p("device_name"),
                    "user_agent", r.header("User-Agent"), "ip", r.ip, "fcm_token", r.p("deviceTokenAndroid"));
            return ok("Login successfully.", "data", List.of(obj("token_key", s.get("token"), "user_name", u.get("username"),
                    "user_auto_id", s.get("id"), "user_id", u.get("id"), "roll_type", u.get("role"))));
        });

        b.on("android_app/spa_user_info.php", r -> {
            Map<String, String> u = r.user;
            List<String> spaIds = st.spaIdsOf(u);
            Map<String, String> spa = spaIds.isEmpty() ? null : st.get("spas", spaIds.get(0));
            Map<String, String> owner = spa == null ? u : st.get("users", spa.get("owner_id"));
            return ok("", "data", List.of(obj("spa_id", String.join(",", spaIds), "address", u.get("address"),
                    "state", name(st, "states", u.get("state")), "city", name(st, "cities", u.get("city")),
                    "phone_no", u.get("phone"), "email_id", u.get("email"), "spa_master_id", owner.get("id"),
                    "name", u.get("name"), "profile_pic", u.get("pic"), "pin_code", u.get("pin"),
                    "country_name", u.get("country_name"),
                    "single_spa_id", spa == null ? "" : spa.get("id"), "single_spa_name", spa == null ? "" : spa.get("name"))));
        });

        b.on("android_app/all_LOGOUT.php", r -> {
            st.delete("sessions", r.session);
            return ok("Logout successfully.");
        });

        b.open("android_app/public_FORGOT_PASS.php", r -> {
            Map<String, String> u = st.first("users", "username", r.p("walloon_username"));
            if (u == null || u.get("password") == null) {
                return fail("User ID not found.");
            }
            st.where("otps", "username", u.get("username")).forEach(o -> st.delete("otps", o));
            st.insert("otps", "username", u.get("username"), "otp", String.valueOf(100000 + RANDOM.nextInt(900000)));
            return ok("OTP sent to your registered mobile number.");
        });

        b.open("android_app/public_OTP_VALID.php", r -> {
            Map<String, String> o = st.first("otps", "username", r.p("walloon_username"), "otp", r.p("walloon_otp"));
            if (o == null) {
                return fail("Invalid OTP.");
            }
            if (r.p("walloon_password").length() < 6) {
                return fail("Password must be 6 or more characters long.");
            }
            st.delete("otps", o);
            st.first("users", "username", o.get("username")).put("password", r.p("walloon_password"));
            return ok("Password changed successfully, login with your new password.");
        });

        b.on("android_app/owner_PASS_UPDATE.php", r -> {
            if (!r.user.get("password").equals(r.p("w_old_pass"))) {
                return fail("Old password is not correct.");
            }
            if (r.p("w_new_pass").length() < 6) {
                return fail("Password must be 6 or more characters long.");
            }
            r.user.put("password", r.p("w_new_pass"));
            return ok("Password changed successfully.");
        });

        b.on("android_app/owner_CURRENT_LOGIN.php", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, String> s : st.where("sessions", "user_id", r.user.get("id"))) {
                rows.add(obj("auto_id_token", s.get("id"), "w_user_id", r.user.get("id"), "w_token_user_id", r.user.get("id"),
                        "w_key_token", s.get("token"), "w_user_agent", s.get("user_agent"), "w_last_ip", s.get("ip"),
                        "w_device_name", s.get("device_name")));
            }
            return ok("", "data", rows);
        });

        b.on("android_app/owner_CURRENT_LOGOUT.php", r -> {
            for (Map<String, String> s : st.where("sessions", "user_id", r.user.get("id"))) {
                boolean one = "5".equals(r.p("action_ID")) && s.get("id").equals(r.p("auto_id_token"));
                boolean others = "6".equals(r.p("action_ID")) && s != r.session;
                if (one || others) {
                    st.delete("sessions", s);
                }
            }
            return ok("Device logged out successfully.");
        });

        b.on("android_app/user_FIREBASE_ANDROID_ID.php", r -> {
            r.session.put("fcm_token", r.p("deviceTokenAndroid"));
            return ok("");
        });

        b.open("android_app/search_spa.php", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, String> spa : st.where("spas", "public_view", "ON")) {
                if (name(st, "cities", spa.get("city")).equalsIgnoreCase(r.p("city_name"))) {
                    rows.add(spaJson(st, spa));
                }
            }
            if (rows.isEmpty()) {
                return Backend.none("No spa found in " + r.p("city_name") + ".", "page", "1", "data", rows);
            }
            return page(rows, r, 10);
        });

        b.open("android_app/search_spa_by_id.php", r -> {
            Map<String, String> spa = st.get("spas", r.p("spa_id"));
            if (spa == null) {
                return Backend.none("Spa not found.", "data", new ArrayList<>());
            }
            return ok("", "data", List.of(spaJson(st, spa)));
        });

        b.open("android_app/public_APPOINTMENT_ADD.php", r -> {
            Map<String, String> spa = st.get("spas", r.p("selected_spa_ID"));
            if (spa == null || Backend.date(r.p("apt_date")) == null || r.p("apt_name").isEmpty() || r.p("apt_mobile").length() != 10) {
                return fail("Provide correct details.");
            }
            addAppointment(st, spa.get("id"), r.p("apt_date"), r.p("apt_name"), r.p("apt_mobile"), "", "PUBLIC");
            return ok("Your appointment request is sent to " + spa.get("name") + ".");
        });

        b.open("android_app/public_CONTACT_US.php", r -> {
            st.insert("contacts", "name", r.p("public_contact_name"), "number", r.p("public_contact_number"),
                    "email", r.p("public_contact_email"), "message", r.p("public_contact_message"), "date", Backend.today());
            return ok("Thank you for contacting us, we will get back to you soon.");
        });

        b.open("android_app/public_SPA_INQUIRE_CONTACT.php", r -> {
            st.insert("contacts", "name", r.p("public_contact_name"), "number", r.p("public_contact_number"),
                    "city", r.p("public_contact_city"), "message", r.p("public_contact_message"),
                    "spa_name", r.p("public_contact_spa_name"), "date", Backend.today());
            return ok("Thank you, our team will contact you soon.");
        });

        b.on("android_app/walloon_NOTIFICATION_COUNT.php", r ->
                ok("", "notification_count", st.where("notifications", "user_id", r.user.get("id"), "is_new", "1").size()));

        b.on("android_app/walloon_NOTIFICATION_LIST.php", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            List<Map<String, String>> mine = st.where("notifications", "user_id", r.user.get("id"));
            for (int i = mine.size() - 1; i >= 0; i--) {
                Map<String, String> n = mine.get(i);
                Map<String, String> spa = st.get("spas", n.get("spa_id"));
                rows.add(obj("w_n_class", n.get("kind"), "w_n_title", n.get("title"), "w_n_info", n.get("info"),
                        "w_n_spa_name", spa == null ? "" : spa.get("name"), "w_n_time_ago", Backend.shown(n.get("date")),
                        "w_n_roll_name", roleName(r.role()), "w_n_date", Backend.shown(n.get("date")), "w_n_is_new", n.get("is_new")));
            }
            if (rows.isEmpty()) {
                return Backend.none("No notification available.", "total_page", "1", "data", rows);
            }
            Map<String, Object> out = page(rows, r, 10);
            mine.forEach(n -> n.put("is_new", "0"));
            return obj("total_page", out.remove("page"), "data", out.get("data"));
        });
    }

    /** Stores an appointment and tells the spa's owner and managers. */
    static Map<String, String> addAppointment(Store st, String spaId, String date, String name, String mobile, String memberId, String source) {
        String[] dt = date.trim().split("\\s+", 2);
        Map<String, String> a = st.insert("appointments", "spa_id", spaId, "date", Backend.date(dt[0]).toString(),
                "time", dt.length > 1 ? dt[1] : "", "name", name, "mobile", mobile, "member_id", memberId, "source", source);
        notifySpa(st, spaId, "APPOINTMENT", "New Appointment", name + " (" + mobile + ") booked for " + date + ".");
        return a;
    }

    /** Records a notification for the spa's owner and its managers. */
    static void notifySpa(Store st, String spaId, String kind, String title, String info) {
        Map<String, String> spa = st.get("spas", spaId);
        if (spa == null) {
            return;
        }
        List<String> to = new ArrayList<>();
        to.add(spa.get("owner_id"));
        st.where("users", "role", "2", "spa_id", spaId).forEach(m -> to.add(m.get("id")));
        for (String id : to) {
            st.insert("notifications", "user_id", id, "spa_id", spaId, "kind", kind, "title", title, "info", info,
                    "date", Backend.today(), "is_new", "1");
        }
    }

    /** A spa as the spa-list models read it. */
    static Map<String, Object> spaJson(Store st, Map<String, String> spa) {
        return obj("spa_id", spa.get("id"), "spa_name", spa.get("name"), "spa_address", spa.get("address"),
                "spa_email", spa.get("email"), "spa_contact_no", spa.get("contact"), "spa_contact_no_2", spa.get("contact2"),
                "spa_logo", spa.get("logo"), "spa_photos1", spa.get("photo1"), "spa_photos2", spa.get("photo2"),
                "spa_photos3", spa.get("photo3"), "spa_photos4", spa.get("photo4"), "spa_langitude", spa.get("lat"),
                "spa_longitude", spa.get("lng"), "spa_website", spa.get("website"), "spa_pincode", spa.get("pin"),
                "spa_city", name(st, "cities", spa.get("city")), "spa_state", name(st, "states", spa.get("state")));
    }

    /** The name of a state, city or country code; "" when unknown. */
    static String name(Store st, String table, String code) {
        Map<String, String> row = code == null ? null : st.first(table, "code", code);
        return row == null ? "" : row.get("name");
    }

    static String roleName(String role) {
        switch (role) {
            case "1":
                return "Owner";
            case "2":
                return "Manager";
            case "3":
                return "Therapist";
            default:
                return "Member";
        }
    }
}
