package app.model;

/** The customization of a world's profile screen (a row of world_profile_customization). */
public final class WorldProfile extends ParcelableBaseD9 {
}
