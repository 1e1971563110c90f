package app.responses;

import app.model.Folder;

import network.ServerResponse;

/** A documentation folder with its subfolders and documents. */
public class FolderResponse extends ServerResponse {
    public Folder folder;
}
