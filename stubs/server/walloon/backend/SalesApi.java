/*
 * Backend stand-in, areas H to K and O: membership and therapy sales, guests, invoices, due amounts.
 */
package walloon.backend;

final class SalesApi {
    private SalesApi() {
    }

    static void register(Backend b) {
    }
}
