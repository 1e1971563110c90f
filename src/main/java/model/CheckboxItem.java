package model;

import app.model.ScoredItem;

/** A checkbox of the registration form, with the text shown beside it. */
public final class CheckboxItem extends ScoredItem {
    public String text;
}
