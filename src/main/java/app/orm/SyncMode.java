package app.orm;

/** How a table takes part in sync: not at all, download only, or both ways. */
public enum SyncMode {
    TableSyncModeNone,
    TableSyncModeRead,
    TableSyncModeReadWrite
}
