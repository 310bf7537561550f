/*
 * Backend stand-in, areas H to P: membership and therapy sales, guests, invoices, appointments, attendance, dashboard figures, due amounts, expenses.
 */
package walloon.backend;

final class SalesApi {
    private SalesApi() {
    }

    static void register(Backend b) {
    }
}
