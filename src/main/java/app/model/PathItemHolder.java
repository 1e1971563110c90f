package app.model;

/**
 * An own test as the path, game and test screens hold it (ChallengeConfig); the settings and
 * games are those of the own-test row.
 */
public abstract class PathItemHolder extends OwnTestRecord {
	public PathItemHolder() {
	}
}
