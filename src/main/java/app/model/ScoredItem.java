package app.model;

/**
 * A field of the world's registration form: its key (the user field it fills), label, whether it
 * is required, its kind (1 text, 2 options, 3 date, 4 checkbox, 5 password) and its score, the
 * position the form orders the fields by.
 */
public class ScoredItem {
    public String key;
    public String label;
    public boolean required;
    public int type;
    public float score;
}
