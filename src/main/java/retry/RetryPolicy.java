/*
 * Immutable pair: the number of extra attempts, and the seconds ApiRequest sleeps before each one.
 */
package retry;

public final class RetryPolicy {
    // How many times a failed request is tried again
    public final int retries;
    public final int delaySeconds;

    public RetryPolicy(int retries, int delaySeconds) {
        this.retries = retries;
        this.delaySeconds = delaySeconds;
    }
}
