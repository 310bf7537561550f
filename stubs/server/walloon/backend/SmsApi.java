/*
 * Backend stand-in, areas S to U: SMS, PDF reports, Walloon billing.
 */
package walloon.backend;

final class SmsApi {
    private SmsApi() {
    }

    static void register(Backend b) {
    }
}
