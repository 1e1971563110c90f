/*
 * Holds a delay range in milliseconds, 100 to 10000 by default, plus a count and a ratio.
 */
package app.timing;

public final class TimingConfig {
    public long minDelayMs = 100L;
    public long maxDelayMs = 10000L;
    public int count;
    public double ratio;

}
