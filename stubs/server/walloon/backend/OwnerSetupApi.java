/*
 * Backend stand-in: spas, owner profile, settings, lookups, managers and co-owners, the More tab counts.
 */
package walloon.backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static walloon.backend.Backend.fail;
import static walloon.backend.Backend.obj;
import static walloon.backend.Backend.ok;

final class OwnerSetupApi {
    private static final String[] SWITCHES = {"notification", "sms", "public_view", "sharing", "sharing_display"};
    private static final String[] PICS = {"logo", "logo", "pic1", "photo1", "pic2", "photo2", "pic3", "photo3", "pic4", "photo4"};

    private OwnerSetupApi() {
    }

    static void register(Backend b) {
        Store st = b.store;

        b.on("android_app/owner_get_spa_list.php", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            st.spaIdsOf(r.user).forEach(id -> rows.add(AuthApi.spaJson(st, st.get("spas", id))));
            return rows.isEmpty() ? Backend.none("No spa available.", "page", "1", "data", rows) : ok("", "page", "1", "data", rows);
        });

        b.on("android_app/owner_SPA_PROFILE_UPDATE.php", r -> {
            Map<String, String> spa = r.spa();
            if (r.p("w_profile_name").isEmpty() || r.p("w_contact_no").length() != 10 || r.p("w_langitude").isEmpty()) {
                return fail("Provide correct details.");
            }
            spa.putAll(Store.row("name", r.p("w_profile_name"), "contact", r.p("w_contact_no"), "contact2", r.p("w_contact_no_2"),
                    "email", r.p("w_email_id"), "address", r.p("w_address"), "city", r.p("w_city_id"), "state", r.p("w_state_id"),
                    "pin", r.p("w_zip_code"), "lat", r.p("w_langitude"), "lng", r.p("w_longitude"), "website", r.p("w_website")));
            return ok("Spa profile updated successfully.");
        });

        b.on("android_app/owner_SPA_PIC_UPDATE.php", r -> {
            Map<String, String> spa = r.spa();
            for (int i = 0; i < PICS.length; i += 2) {
                if (PICS[i].equals(r.p("action_key")) && r.files.containsKey("w_spa_pic")) {
                    spa.put(PICS[i + 1], r.files.get("w_spa_pic"));
                    return ok("Picture updated successfully.");
                }
            }
            return fail("Provide a picture.");
        });

        b.on("android_app/owner_PROFILE_UPDATE.php", r -> {
            if (r.p("w_profile_name").isEmpty() || r.p("w_contact_no").length() != 10 || r.p("w_zip_code").length() != 6) {
                return fail("Provide correct details.");
            }
            r.user.putAll(Store.row("name", r.p("w_profile_name"), "phone", r.p("w_contact_no"), "email", r.p("w_email_id"),
                    "address", r.p("w_address"), "city", r.p("w_city_id"), "state", r.p("w_state_id"), "pin", r.p("w_zip_code")));
            return ok("Profile updated successfully.");
        });

        b.on("android_app/owner_PROFILE_PIC_UPDATE.php", r -> {
            if (!r.files.containsKey("w_profile_pic")) {
                return fail("Provide a picture.");
            }
            r.user.put("pic", r.files.get("w_profile_pic"));
            return ok("Profile picture updated successfully.");
        });

        b.on("android_app/owner_THERAPIST_SETTING_LIST.php", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (String id : st.spaIdsOf(r.user)) {
                Map<String, String> spa = st.get("spas", id);
                rows.add(obj("spa_name", spa.get("name"), "spa_logo", spa.get("logo"), "spa_id", id,
                        "w_button_status", spa.get("notification"), "w_button_sms_status", spa.get("sms"),
                        "w_button_public_status", spa.get("public_view"), "w_button_sharing_status", spa.get("sharing"),
                        "w_button_sharing_display_status", spa.get("sharing_display")));
            }
            return ok("", "data", rows);
        });

        b.on("android_app/owner_THERAPIST_SETTING_ADD.php", r -> {
            Map<String, String> spa = r.spa();
            int n = r.num("w_button_number", 0);
            String action = r.p("w_button_action");
            if (!"1".equals(r.role()) || n < 1 || n > SWITCHES.length || !(action.equals("ON") || action.equals("OFF"))) {
                return fail("Setting not changed.");
            }
            spa.put(SWITCHES[n - 1], action);
            return ok("Setting saved.");
        });

        b.on("android_app/owner_SELECT_STATE.php", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            st.all("states").forEach(s -> rows.add(obj("w_StCode", s.get("code"), "w_StateName", s.get("name"))));
            return ok("", "data", rows);
        });

        b.on("android_app/owner_SELECT_CITY.php", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            st.where("cities", "state", r.p("StCode")).forEach(c -> rows.add(obj("w_DistCode", c.get("code"), "w_DistrictName", c.get("name"))));
            return rows.isEmpty() ? Backend.none("No city found.", "data", rows) : ok("", "data", rows);
        });

        b.on("android_app/username_check_LIVE.php", r -> taken(st, r.p("w_user_name_search"))
                ? fail("User name already taken.") : ok("User name available."));

        b.on("android_app/owner_MANAGER_LIST.php", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (String id : st.spaIdsOf(r.user)) {
                st.where("users", "role", "2", "spa_id", id).forEach(m -> rows.add(managerJson(st, m)));
            }
            return rows.isEmpty() ? Backend.none("No manager available.", "data", rows) : ok("", "data", rows);
        });

        b.on("android_app/owner_MANAGER_INFO.php", r -> {
            Map<String, String> m = manager(st, r);
            Map<String, String> att = st.first("attendance", "user_id", m.get("id"), "kind", "1", "date", Backend.today());
            Map<String, Object> out = managerJson(st, m);
            out.putAll(obj("w_manager_passcode", m.get("password"), "attendance_present_status", att == null ? "" : att.get("present"),
                    "attendance_shift", att == null ? "" : att.get("shift"), "attendance_auto_id", att == null ? "0" : att.get("id")));
            return out;
        });

        b.on("android_app/owner_MANAGER_ADD.php", r -> {
            Map<String, String> spa = r.spa();
            if (!"1".equals(r.role())) {
                return fail("Can not create new account, Contact with your Owner.");
            }
            checkManager(st, r, null);
            Map<String, String> m = st.insert("users", "role", "2", "username", r.p("w_user_name"), "spa_id", spa.get("id"),
                    "join_date", Backend.today(), "pic", "");
            fill(m, r);
            return ok("Manager added successfully.");
        });

        b.on("android_app/owner_MANAGER_UPDATE.php", r -> {
            Map<String, String> m = manager(st, r);
            checkManager(st, r, m);
            if ("1".equals(r.role())) {
                m.put("spa_id", r.spa().get("id"));
            }
            m.put("username", r.p("w_user_name"));
            fill(m, r);
            return ok("Profile updated successfully.");
        });

        b.on("android_app/owner_MANAGER_DELETE.php", r -> {
            Map<String, String> m = manager(st, r);
            if (!"1".equals(r.role())) {
                return fail("Only the owner can delete a manager.");
            }
            st.where("sessions", "user_id", m.get("id")).forEach(s -> st.delete("sessions", s));
            st.delete("users", m);
            return ok("Manager deleted successfully.");
        });

        b.on("android_app/owner_dashboard_MORE.php", r -> {
            int managers = 0;
            int therapists = 0;
            int therapies = 0;
            int packages = 0;
            int rooms = 0;
            List<String> spas = st.spaIdsOf(r.user);
            for (String id : spas) {
                managers += st.where("users", "role", "2", "spa_id", id).size();
                therapists += st.where("users", "role", "3", "spa_id", id).size();
                therapies += st.where("therapies", "spa_id", id).size();
                packages += st.where("packages", "spa_id", id).size();
                rooms += st.where("rooms", "spa_id", id).size();
            }
            return ok("", "spa_count_w", spas.size(), "manager_count_w", managers, "therapist_count_w", therapists,
                    "therapy_count_w", therapies, "membership_count_w", packages, "room_count_w", rooms);
        });
    }

    private static boolean taken(Store st, String username) {
        return username.isEmpty() || st.first("users", "username", username) != null;
    }

    /** The manager named by w_manager_id, if the caller is the manager or owns the manager's spa. */
    private static Map<String, String> manager(Store st, Backend.Req r) {
        Map<String, String> m = st.first("users", "id", r.p("w_manager_id"), "role", "2");
        if (m == null || !(m == r.user || st.spaIdsOf(r.user).contains(m.get("spa_id")) && "1".equals(r.role()))) {
            throw new Backend.Refused("Manager not found.");
        }
        return m;
    }

    /** A staff login (manager, therapist): a user name of 3 or more characters nobody else has, a password of 6 or more. */
    static void checkLogin(Store st, Backend.Req r, Map<String, String> self) {
        Map<String, String> other = st.first("users", "username", r.p("w_user_name"));
        if (r.p("w_user_name").length() < 3 || other != null && other != self) {
            throw new Backend.Refused("User name already taken.");
        }
        if (r.p("w_password").length() < 6) {
            throw new Backend.Refused("Password must be 6 or more characters long.");
        }
    }

    private static void checkManager(Store st, Backend.Req r, Map<String, String> self) {
        checkLogin(st, r, self);
        if (r.p("w_profile_name").isEmpty() || r.p("w_contact_no").length() != 10) {
            throw new Backend.Refused("Provide correct details.");
        }
    }

    private static void fill(Map<String, String> m, Backend.Req r) {
        m.putAll(Store.row("name", r.p("w_profile_name"), "phone", r.p("w_contact_no"), "password", r.p("w_password"),
                "email", r.p("w_email_id"), "address", r.p("w_address"), "city", r.p("w_city_id"), "state", r.p("w_state_id")));
        if (r.files.containsKey("w_profile_pic")) {
            m.put("pic", r.files.get("w_profile_pic"));
        }
    }

    private static Map<String, Object> managerJson(Store st, Map<String, String> m) {
        Map<String, String> spa = st.get("spas", m.get("spa_id"));
        return obj("w_manager_id", m.get("id"), "w_manager_name", m.get("name"), "w_manager_state", AuthApi.name(st, "states", m.get("state")),
                "w_manager_city", AuthApi.name(st, "cities", m.get("city")), "w_manager_pincode", m.get("pin"),
                "w_manager_address", m.get("address"), "w_manager_phone", m.get("phone"), "w_manager_email", m.get("email"),
                "w_manager_pic", m.get("pic"), "w_join_date", Backend.shown(m.get("join_date")), "w_spa_id", m.get("spa_id"),
                "w_spa_name", spa == null ? "" : spa.get("name"), "w_manager_username", m.get("username"));
    }
}
