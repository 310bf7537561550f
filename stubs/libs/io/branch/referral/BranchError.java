// Stand-in for the Branch deep-link SDK's error, which no registry here serves. The Branch
// stand-in never fails, so it never hands one out.
package io.branch.referral;

public class BranchError {
    private final String message;

    public BranchError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
