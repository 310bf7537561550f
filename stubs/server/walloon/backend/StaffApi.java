/*
 * Backend stand-in, areas Q and R: the member's and the therapist's dashboards.
 */
package walloon.backend;

final class StaffApi {
    private StaffApi() {
    }

    static void register(Backend b) {
    }
}
