/*
 * Backend stand-in: the owner's therapists, therapy catalogue, membership packages and rooms.
 */
package walloon.backend;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static walloon.backend.Backend.fail;
import static walloon.backend.Backend.none;
import static walloon.backend.Backend.obj;
import static walloon.backend.Backend.ok;

final class CatalogApi {
    private CatalogApi() {
    }

    static void register(Backend b) {
        Store st = b.store;

        b.on("android_app/owner_SELECT_COUNTRY.php", r -> countries(st));

        b.on("android_app/owner_SELECT_SPA_COUNTRY.php", r -> {
            r.spa();
            return countries(st);
        });

        b.on("android_app/owner_THERAPIST_LIST.php", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (String id : st.spaIdsOf(r.user)) {
                st.where("users", "role", "3", "spa_id", id).forEach(t -> rows.add(therapistJson(st, t)));
            }
            return rows.isEmpty() ? none("No therapist available.", "data", rows) : ok("", "data", rows);
        });

        b.on("android_app/owner_THERAPIST_INFO.php", r -> {
            Map<String, String> t = therapist(st, r);
            Map<String, Object> out = therapistJson(st, t);
            out.remove("w_therapist_email");
            out.put("w_therapist_passcode", t.get("password"));
            return out;
        });

        b.on("android_app/owner_THERAPIST_ADD.php", r -> {
            Map<String, String> spa = manage(r);
            checkTherapist(st, r, null);
            Map<String, String> t = st.insert("users", "role", "3", "spa_id", spa.get("id"), "join_date", Backend.today(),
                    "status", "ACT", "email", "", "pic", "");
            fillTherapist(st, t, r);
            return ok("Therapist added successfully.");
        });

        b.on("android_app/owner_THERAPIST_UPDATE.php", r -> {
            Map<String, String> t = therapist(st, r);
            checkTherapist(st, r, t);
            if (t != r.user) {
                t.put("spa_id", manage(r).get("id"));
            }
            fillTherapist(st, t, r);
            return ok("Therapist profile updated successfully.");
        });

        b.on("android_app/owner_THERAPIST_ACT_DACT.php", r -> {
            manage(r);
            Map<String, String> t = therapist(st, r);
            String to = r.p("w_do_action");
            if (!to.equals("ACT") && !to.equals("DACT")) {
                return fail("Select an action.");
            }
            t.put("status", to);
            if (to.equals("DACT")) {
                st.where("sessions", "user_id", t.get("id")).forEach(s -> st.delete("sessions", s));
            }
            return ok(to.equals("ACT") ? "Therapist activated successfully." : "Therapist deactivated successfully.");
        });

        b.on("android_app/owner_THERAPIST_DELETE.php", r -> {
            if (!"1".equals(r.role())) {
                return fail("Only the owner can delete a therapist.");
            }
            Map<String, String> t = therapist(st, r);
            st.where("sessions", "user_id", t.get("id")).forEach(s -> st.delete("sessions", s));
            st.delete("users", t);
            return ok("Therapist deleted successfully.");
        });

        b.on("android_app/owner_THERAPY_LIST.php", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (String id : st.spaIdsOf(r.user)) {
                for (Map<String, String> t : st.where("therapies", "spa_id", id)) {
                    rows.add(obj("w_therapy_id", t.get("id"), "w_therapy_name", t.get("name"), "w_spa_name", spaName(st, id),
                            "w_spa_id", id, "w_therapy_status", t.get("status")));
                }
            }
            return rows.isEmpty() ? none("No therapy available.", "data", rows) : ok("", "data", rows);
        });

        b.on("android_app/owner_THERAPY_INFO.php", r -> {
            Map<String, String> t = owned(st, r, "therapies", "w_therapy_id", "Therapy");
            List<Map<String, Object>> rates = new ArrayList<>();
            for (Map<String, String> rate : st.where("therapy_rates", "therapy_id", t.get("id"))) {
                rates.add(obj("w_therapy_country", AuthApi.name(st, "countries", rate.get("country")), "w_countrycode", rate.get("country"),
                        "w_therapy_rate", rate.get("rate"), "w_therapy_duration", rate.get("duration")));
            }
            return ok("", "w_spa_name", spaName(st, t.get("spa_id")), "w_therapy_name", t.get("name"),
                    "w_therapy_status", t.get("status"), "w_therapy_id", t.get("id"), "data", rates);
        });

        b.on("android_app/owner_THERAPY_ADD.php", r -> {
            Map<String, String> spa = manage(r);
            String name = r.p("w_therapy_name");
            if (name.isEmpty()) {
                return fail("Provide therapy name.");
            }
            if (taken(st, "therapies", spa.get("id"), name)) {
                return fail("A therapy named " + name + " already exists in " + spa.get("name") + ".");
            }
            List<String[]> rates = rates(st, r);
            Map<String, String> t = st.insert("therapies", "spa_id", spa.get("id"), "name", name, "status", "ACTIVE");
            rates.forEach(x -> st.insert("therapy_rates", "therapy_id", t.get("id"), "country", x[0], "duration", x[1], "rate", x[2]));
            return ok("Therapy added successfully.");
        });

        b.on("android_app/owner_THERAPY_UPDATE.php", r -> {
            manage(r);
            Map<String, String> t = owned(st, r, "therapies", "w_therapy_id", "Therapy");
            List<String[]> rates = rates(st, r);
            st.where("therapy_rates", "therapy_id", t.get("id")).forEach(x -> st.delete("therapy_rates", x));
            rates.forEach(x -> st.insert("therapy_rates", "therapy_id", t.get("id"), "country", x[0], "duration", x[1], "rate", x[2]));
            return ok("Therapy pricing updated successfully.");
        });

        b.on("android_app/owner_THERAPY_AC_DC.php", r -> {
            manage(r);
            Map<String, String> t = owned(st, r, "therapies", "w_therapy_id", "Therapy");
            if (r.p("w_action").equals("3")) {
                if (!st.where("invoices", "therapy_id", t.get("id")).isEmpty()) {
                    return fail("This therapy has sales, deactivate it instead.");
                }
                st.where("therapy_rates", "therapy_id", t.get("id")).forEach(x -> st.delete("therapy_rates", x));
                st.delete("therapies", t);
                return ok("Therapy deleted successfully.");
            }
            return setStatus(t, r, "Therapy");
        });

        b.on("android_app/owner_MEMBERSHIP_LIST.php", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (String id : st.spaIdsOf(r.user)) {
                for (Map<String, String> p : st.where("packages", "spa_id", id)) {
                    rows.add(obj("w_membership_id", p.get("id"), "w_membership_name", p.get("name"),
                            "w_membership_package", p.get("total_therapy"), "w_membership_price", p.get("rate"),
                            "w_spa_name", spaName(st, id), "w_spa_id", id, "w_membership_status", p.get("status")));
                }
            }
            return rows.isEmpty() ? none("No membership package available.", "data", rows) : ok("", "data", rows);
        });

        b.on("android_app/owner_MEMBERSHIP_DETAILS.php", r -> {
            Map<String, String> p = owned(st, r, "packages", "w_membership_id", "Membership package");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, String> c : st.where("package_countries", "package_id", p.get("id"))) {
                rows.add(obj("membership_country", AuthApi.name(st, "countries", c.get("country")),
                        "membership_country_code", c.get("country"), "membership_no_therapy", c.get("therapies")));
            }
            return ok("", "membership_package_name", p.get("name"), "spa_name", spaName(st, p.get("spa_id")),
                    "membership_total_therapy_count", p.get("total_therapy"), "membership_price", p.get("rate"),
                    "w_membership_status", p.get("status"), "Country", rows);
        });

        b.on("android_app/owner_MEMBERSHIP_ADD.php", r -> {
            Map<String, String> spa = manage(r);
            String name = r.p("w_membership_name");
            List<String> counts = r.list("w_membership_country_therapy[]");
            List<String> codes = r.list("w_membership_country[]");
            int total = r.num("w_membership_total_therapy", 0);
            if (name.isEmpty() || !r.p("w_membership_rate").matches("\\d+(\\.\\d+)?") || total <= 0 || counts.size() != codes.size()) {
                return fail("Provide correct data to continue.");
            }
            if (taken(st, "packages", spa.get("id"), name)) {
                return fail("A membership package named " + name + " already exists in " + spa.get("name") + ".");
            }
            int sum = 0;
            for (int i = 0; i < counts.size(); i++) {
                if (!counts.get(i).trim().matches("\\d+") || st.first("countries", "code", codes.get(i).trim()) == null) {
                    return fail("Provide correct data to continue.");
                }
                sum += Integer.parseInt(counts.get(i).trim());
            }
            if (sum != total) {
                return fail("Total number of therapy can not be less or more then therapist therapies.");
            }
            Map<String, String> p = st.insert("packages", "spa_id", spa.get("id"), "name", name, "rate", r.p("w_membership_rate"),
                    "total_therapy", String.valueOf(total), "duration", r.p("w_membership_duration"), "status", "ACTIVE");
            for (int i = 0; i < counts.size(); i++) {
                if (Integer.parseInt(counts.get(i).trim()) > 0) {
                    st.insert("package_countries", "package_id", p.get("id"), "country", codes.get(i).trim(), "therapies", counts.get(i).trim());
                }
            }
            return ok("Membership package added successfully.");
        });

        b.on("android_app/owner_MEMBERSHIP_AC_DC.php", r -> {
            manage(r);
            Map<String, String> p = owned(st, r, "packages", "w_membership_id", "Membership package");
            if (r.p("w_action").equals("3")) {
                if (!st.where("memberships", "package_id", p.get("id")).isEmpty()) {
                    return fail("This package has been sold, deactivate it instead.");
                }
                st.where("package_countries", "package_id", p.get("id")).forEach(x -> st.delete("package_countries", x));
                st.delete("packages", p);
                return ok("Membership package deleted successfully.");
            }
            return setStatus(p, r, "Membership package");
        });

        b.on("android_app/membership_check_LIVE.php", r -> {
            String name = r.p("w_membership_name_search");
            String spa = r.p("selected_spa_ID");
            if (name.isEmpty() || !st.spaIdsOf(r.user).contains(spa)) {
                return fail("Provide a name.");
            }
            // the package form and the room form both check here: a name is taken by a package or a room of the spa
            return taken(st, "packages", spa, name) || taken(st, "rooms", spa, name) ? fail("Name already taken.") : ok("Name available.");
        });

        b.on("android_app/owner_ROOM_LIST.php", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (String id : st.spaIdsOf(r.user)) {
                for (Map<String, String> room : st.where("rooms", "spa_id", id)) {
                    rows.add(obj("w_room_id", room.get("id"), "w_room_name", room.get("name"), "w_spa_name", spaName(st, id),
                            "w_spa_id", id, "w_room_status", room.get("status")));
                }
            }
            return rows.isEmpty() ? none("No room available.", "data", rows) : ok("", "data", rows);
        });

        b.on("android_app/owner_ROOM_ADD.php", r -> {
            Map<String, String> spa = manage(r);
            String name = r.p("w_room_name");
            if (name.isEmpty()) {
                return fail("Provide room name.");
            }
            if (taken(st, "rooms", spa.get("id"), name)) {
                return fail("A room named " + name + " already exists in " + spa.get("name") + ".");
            }
            st.insert("rooms", "spa_id", spa.get("id"), "name", name, "status", "ACTIVE");
            return ok("Room added successfully.");
        });

        b.on("android_app/owner_ROOM_AC_DC.php", r -> {
            manage(r);
            Map<String, String> room = owned(st, r, "rooms", "w_room_id", "Room");
            if (r.p("w_action").equals("3")) {
                if (!st.where("invoices", "room_id", room.get("id"), "status", "BUSY").isEmpty()) {
                    return fail("This room is busy now.");
                }
                st.delete("rooms", room);
                return ok("Room deleted successfully.");
            }
            return setStatus(room, r, "Room");
        });
    }

    private static Map<String, Object> countries(Store st) {
        List<Map<String, Object>> rows = new ArrayList<>();
        st.all("countries").forEach(c -> rows.add(obj("w_countrycode", c.get("code"), "w_countryname", c.get("name"))));
        return rows.isEmpty() ? none("No country available.", "data", rows) : ok("", "data", rows);
    }

    /** The spa of selected_spa_ID, for the owner or the spa's manager: they keep its catalogue. */
    private static Map<String, String> manage(Backend.Req r) {
        if (!"1".equals(r.role()) && !"2".equals(r.role())) {
            throw new Backend.Refused("Only the spa's owner or manager can do this.");
        }
        return r.spa();
    }

    /** The row of a spa table named by the id field, if it belongs to a spa the caller may act on. */
    private static Map<String, String> owned(Store st, Backend.Req r, String table, String idField, String what) {
        Map<String, String> row = st.get(table, r.p(idField));
        if (row == null || !st.spaIdsOf(r.user).contains(row.get("spa_id"))) {
            throw new Backend.Refused(what + " not found.");
        }
        return row;
    }

    /** w_action: 1 activates, 2 deactivates (as the detail screens send them; 3, delete, is handled by the caller). */
    private static Map<String, Object> setStatus(Map<String, String> row, Backend.Req r, String what) {
        String action = r.p("w_action");
        if (!action.equals("1") && !action.equals("2")) {
            return fail("Select an action.");
        }
        row.put("status", action.equals("1") ? "ACTIVE" : "DEACTIVE");
        return ok(what + (action.equals("1") ? " activated successfully." : " deactivated successfully."));
    }

    private static boolean taken(Store st, String table, String spaId, String name) {
        return st.where(table, "spa_id", spaId).stream().anyMatch(x -> x.get("name").equalsIgnoreCase(name.trim()));
    }

    private static String spaName(Store st, String id) {
        Map<String, String> spa = st.get("spas", id);
        return spa == null ? "" : spa.get("name");
    }

    /** The pricing rows of a therapy form: {country, duration, rate}; refused unless every row is complete and distinct. */
    private static List<String[]> rates(Store st, Backend.Req r) {
        List<String> rate = r.list("w_therapy_rate[]");
        List<String> duration = r.list("w_therapy_duration[]");
        List<String> country = r.list("w_therapy_type[]");
        if (rate.isEmpty() || rate.size() != duration.size() || rate.size() != country.size()) {
            throw new Backend.Refused("Provide correct data to continue.");
        }
        List<String[]> out = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (int i = 0; i < rate.size(); i++) {
            String[] x = {country.get(i).trim(), duration.get(i).trim(), rate.get(i).trim()};
            if (st.first("countries", "code", x[0]) == null || !x[1].matches("[1-9]\\d*") || !x[2].matches("\\d+(\\.\\d+)?")) {
                throw new Backend.Refused("Provide correct data to continue.");
            }
            if (!seen.add(x[0] + "/" + x[1])) {
                throw new Backend.Refused("Pricing for " + AuthApi.name(st, "countries", x[0]) + " " + x[1] + " min is given twice.");
            }
            out.add(x);
        }
        return out;
    }

    /** The therapist named by w_therapist_id: the caller himself, or one of the spas he may act on. */
    private static Map<String, String> therapist(Store st, Backend.Req r) {
        Map<String, String> t = st.first("users", "id", r.p("w_therapist_id"), "role", "3");
        if (t == null || !(t == r.user || !"3".equals(r.role()) && st.spaIdsOf(r.user).contains(t.get("spa_id")))) {
            throw new Backend.Refused("Therapist not found.");
        }
        return t;
    }

    private static void checkTherapist(Store st, Backend.Req r, Map<String, String> self) {
        OwnerSetupApi.checkLogin(st, r, self);
        if (r.p("w_profile_name").isEmpty() || !r.p("w_contact_no").matches("\\d{10}")
                || st.first("countries", "code", r.p("w_country")) == null) {
            throw new Backend.Refused("Provide correct details.");
        }
    }

    private static void fillTherapist(Store st, Map<String, String> t, Backend.Req r) {
        t.putAll(Store.row("username", r.p("w_user_name"), "password", r.p("w_password"), "name", r.p("w_profile_name"),
                "phone", r.p("w_contact_no"), "country", r.p("w_country"), "country_name", AuthApi.name(st, "countries", r.p("w_country"))));
        if (r.files.containsKey("w_profile_pic")) {
            t.put("pic", r.files.get("w_profile_pic"));
        }
    }

    private static Map<String, Object> therapistJson(Store st, Map<String, String> t) {
        return obj("w_therapist_id", t.get("id"), "w_therapist_name", t.get("name"), "w_therapist_country", t.get("country_name"),
                "w_therapist_phone", t.get("phone"), "w_therapist_email", t.get("email"), "w_therapist_pic", t.get("pic"),
                "w_join_date", Backend.shown(t.get("join_date")), "w_spa_id", t.get("spa_id"), "w_spa_name", spaName(st, t.get("spa_id")),
                "w_therapist_username", t.get("username"), "w_therapist_act_status", t.get("status"));
    }
}
