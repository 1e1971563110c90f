/*
 * Holds the category list that type 0 parsing fills.
 */
package app.api;

import app.model.Category;

import java.util.List;

import network.ServerResponse;

public final class CategoriesResponse extends ServerResponse {
    public List<Category> categories;
}
