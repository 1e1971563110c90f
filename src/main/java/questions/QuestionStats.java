package questions;

/** A sent question's figures: its points, the median answer time, its title and status type. */
public class QuestionStats {
    public int points;
    public double median;
    public String title;
    public int statusTypeId;
}
