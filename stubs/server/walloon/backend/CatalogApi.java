/*
 * Backend stand-in, areas D to G: the owner's therapists, therapy catalogue, membership packages and rooms.
 */
package walloon.backend;

final class CatalogApi {
    private CatalogApi() {
    }

    static void register(Backend b) {
    }
}
