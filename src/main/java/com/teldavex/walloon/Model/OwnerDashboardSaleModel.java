/*
 * Holds one sales summary as flat String fields: status, message and session, then per-mode
 * figures, running totals, and membership and therapy counts. There is no nested list and no
 * setter, so every private field is null until set by reflection, and each getter returns that raw
 * value. Nothing is derived here; every figure is kept as text.
 */
package com.teldavex.walloon.Model;

public class OwnerDashboardSaleModel {

    private String status_W;
    private String message_W;
    private String session_W;
    /**
     * Amounts are Strings, so parse them before adding or comparing; a null value makes a parse
     * throw a NullPointerException and an empty one a NumberFormatException.
     */
    private String w_SALE;
    private String w_CASH;
    private String w_CC;
    private String w_DUE;
    private String w_CHEQUE;
    private String w_ONLINE;
    private String w_EXPENSE;
    private String w_DEPOSIT;
    private String w_HANDOVER;
    /**
     * TOTAL_CASH, TOTAL_CC and TOTAL_DUE are stored independently of CASH, CC and DUE; no code
     * here computes one from the other.
     */
    private String w_TOTAL_CASH;
    private String w_TOTAL_CC;
    private String w_TOTAL_DUE;
    private String w_TILL_DATE;
    private String w_CASH_ON_HAND;
    /**
     * Counts are text as well, so a count such as "3" needs Integer.parseInt before use.
     */
    private String w_TOTAL_NO_OF_MEMBERSHIP;
    private String w_TOTAL_NO_OF_MEMBERSHIP_AMOUNT;
    private String w_TOTAL_NO_OF_THERAPY_WITHOUT_MEMBERSHIP;
    private String w_TOTAL_NO_OF_THERAPY_AMOUNT;
    private String w_TOTAL_NO_OF_THERAPY_WITH_MEMBERSHIP;

    public String getStatus_W() {
        return status_W;
    }

    public String getMessage_W() {
        return message_W;
    }

    public String getSession_W() {
        return session_W;
    }

    public String getW_SALE() {
        return w_SALE;
    }

    public String getW_CASH() {
        return w_CASH;
    }

    public String getW_CC() {
        return w_CC;
    }

    public String getW_DUE() {
        return w_DUE;
    }

    public String getW_CHEQUE() {
        return w_CHEQUE;
    }

    public String getW_ONLINE() {
        return w_ONLINE;
    }

    public String getW_EXPENSE() {
        return w_EXPENSE;
    }

    public String getW_DEPOSIT() {
        return w_DEPOSIT;
    }

    public String getW_HANDOVER() {
        return w_HANDOVER;
    }

    public String getW_TOTAL_CASH() {
        return w_TOTAL_CASH;
    }

    public String getW_TOTAL_CC() {
        return w_TOTAL_CC;
    }

    public String getW_TOTAL_DUE() {
        return w_TOTAL_DUE;
    }

    public String getW_TILL_DATE() {
        return w_TILL_DATE;
    }

    public String getW_CASH_ON_HAND() {
        return w_CASH_ON_HAND;
    }

    public String getW_TOTAL_NO_OF_MEMBERSHIP() {
        return w_TOTAL_NO_OF_MEMBERSHIP;
    }

    public String getW_TOTAL_NO_OF_MEMBERSHIP_AMOUNT() {
        return w_TOTAL_NO_OF_MEMBERSHIP_AMOUNT;
    }

    public String getW_TOTAL_NO_OF_THERAPY_WITHOUT_MEMBERSHIP() {
        return w_TOTAL_NO_OF_THERAPY_WITHOUT_MEMBERSHIP;
    }

    public String getW_TOTAL_NO_OF_THERAPY_AMOUNT() {
        return w_TOTAL_NO_OF_THERAPY_AMOUNT;
    }

    public String getW_TOTAL_NO_OF_THERAPY_WITH_MEMBERSHIP() {
        return w_TOTAL_NO_OF_THERAPY_WITH_MEMBERSHIP;
    }
}
