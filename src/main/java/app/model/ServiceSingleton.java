/*
 * Publishes each newly constructed object through the static instance field, replacing any earlier
 * one.
 */
package app.model;

public final class ServiceSingleton extends QuestionCategoryBase {
    public static ServiceSingleton instance;

    public ServiceSingleton() {
        instance = this;
    }
}
