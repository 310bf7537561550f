/*
 * Backend stand-in, areas B and C: spas, owner profile, settings, lookups, managers and co-owners, the More tab counts.
 */
package walloon.backend;

final class OwnerSetupApi {
    private OwnerSetupApi() {
    }

    static void register(Backend b) {
    }
}
