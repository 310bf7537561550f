/*
 * Backend stand-in, areas B to G: spas, owner profile, settings, lookups, managers and co-owners, therapists, therapies, membership packages, rooms.
 */
package walloon.backend;

final class OwnerSetupApi {
    private OwnerSetupApi() {
    }

    static void register(Backend b) {
    }
}
