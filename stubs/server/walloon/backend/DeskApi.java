/*
 * Backend stand-in, areas L to N and P: appointments, attendance, dashboard figures, expenses.
 */
package walloon.backend;

final class DeskApi {
    private DeskApi() {
    }

    static void register(Backend b) {
    }
}
