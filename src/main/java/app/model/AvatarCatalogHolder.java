package app.model;

/** The avatar catalogue table; KEYS is the latest one built (one is built on first use). */
public final class AvatarCatalogHolder extends ProfileData {
	public static AvatarCatalogHolder KEYS = new AvatarCatalogHolder();

	public AvatarCatalogHolder() {
		KEYS = this;
	}
}
