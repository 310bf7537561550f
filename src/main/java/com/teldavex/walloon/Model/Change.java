/*
 * A STATUS AND MESSAGE PAIR WITH GETTERS ONLY. NO CODE IN THE CLASS ASSIGNS EITHER FIELD.
 */
package com.teldavex.walloon.Model;

public class Change {
    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
