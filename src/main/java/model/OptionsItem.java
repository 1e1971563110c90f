package model;

import java.util.TreeMap;

import app.model.ScoredItem;

/** A field of the registration form chosen from a list: the options' labels by their ids. */
public final class OptionsItem extends ScoredItem {
    public TreeMap<Long, String> options = new TreeMap<>();
}
